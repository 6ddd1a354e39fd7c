/*
 * Contract for reporting whether a web page is ready and for supplying its title.
 */
package com.welderel.ui.fragments.webview;

public interface WebviewReadyState
{
	boolean isReady();

	default boolean isReadyOrForced(boolean force)
	{
		return isReady();
	}

	String getPageTitle();
}
