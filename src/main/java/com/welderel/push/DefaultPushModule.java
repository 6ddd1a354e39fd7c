/*
 * Push module with empty lifecycle hooks. Its only work is building providers through
 * PushHelper.create, which returns null when the push service checks fail.
 */
package com.welderel.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class DefaultPushModule implements PushModule
{
	@Override
	public void onApplicationCreate(final Application application)
	{
		// DO NOTHING
	}

	@Override
	public void onActivityCreated(Activity activity)
	{
		// DO NOTHING
	}

	@Override
	public PushProvider createPushProvider(Context context)
	{
		return PushHelper.create(context);
	}
}
