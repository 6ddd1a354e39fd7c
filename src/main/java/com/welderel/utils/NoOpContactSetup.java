/*
 * ContactSetup that does nothing: it always reports not installed, and install adds nothing.
 */
package com.welderel.utils;

import android.content.Context;

public class NoOpContactSetup implements ContactSetup
{

	@Override
	public boolean isInstalled(Context context)
	{
		return false;
	}

	@Override
	public void install(Context context)
	{
	}

}
