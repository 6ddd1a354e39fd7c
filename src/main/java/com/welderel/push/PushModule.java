/*
 * Plug-in point for a push implementation: lifecycle hooks plus a factory for the PushProvider
 * that PushManager caches.
 */
package com.welderel.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface PushModule
{
	void onApplicationCreate(final Application application);

	void onActivityCreated(Activity activity);

	PushProvider createPushProvider(final Context context);
}
