/*
 * Contract for checking whether a contact exists and for adding it.
 */
package com.welderel.utils;

import android.content.Context;

public interface ContactSetup
{
	boolean isInstalled(Context context);
	
	void install(Context context);
}
