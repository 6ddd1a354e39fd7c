/*
 * Static helpers: a null-safe unwrap and a Google Play services availability check.
 */
package com.welderel.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public abstract class MapUtils {

	public static Object unwrapDelegate(final DelegateWrapper wrapper, final Class type) {
		return (wrapper == null) ? null : wrapper.unwrap(type);
	}

	public static boolean isPlayServicesAvailable(final Context context) {
		final int result = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// Only missing, invalid or unavailable services count as absent; every other result code,
		// not only SUCCESS, yields true.
		return !(result == ConnectionResult.SERVICE_MISSING  ||  result == ConnectionResult.SERVICE_INVALID  ||  result == ConnectionResult.API_UNAVAILABLE);
	}
}
