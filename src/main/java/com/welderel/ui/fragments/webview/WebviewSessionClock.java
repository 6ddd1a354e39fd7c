/*
 * Contract for supplying a session timestamp as a long value.
 */
package com.welderel.ui.fragments.webview;

public interface WebviewSessionClock
{
	long getSessionTimestamp();
}
