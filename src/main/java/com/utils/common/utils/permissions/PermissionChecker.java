/*
 * Static helpers that check runtime permission grants through Context.checkSelfPermission. They
 * can check one permission, a whole array, or narrow an array down to the entries still missing.
 * Fixed calendar and location permission pairs are supplied for callers to pass in.
 */
package com.utils.common.utils.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class PermissionChecker {
	/**
	 * A null array or null entries count as granted, so hasAllPermissions(ctx, null) is true. The
	 * loop stops at the first permission that is not granted.
	 */
	public static boolean hasAllPermissions(Context context, String[] permissions) {
		if (permissions != null) {
			for (String permission : permissions) {
				if (permission != null && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	public static boolean isPermissionGranted(Context context, String permission) {
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns the permissions that are not granted yet, the given array itself if none is granted,
	 * or null if all are granted.
	 */
	public static String[] filterUngranted(Context context, String[] permissions) {
		// Created lazily, so the all-granted case allocates nothing and falls through to return
		// null. LinkedHashSet keeps request order and drops duplicates.
		Set<String> unget = null;
		if (permissions != null) {
			for (String permission : permissions) {
				if (permission != null && !isPermissionGranted(context, permission)) {
					if (unget == null) {
						unget = new LinkedHashSet<>();
					}
					unget.add(permission);
				}
			}
			if (unget != null) {
				// The set size equals the input length only when every entry was ungranted,
				// non-null and distinct. An array with a null entry or a repeated name gives a
				// new, shorter array even when nothing was granted.
				if (unget.size() == permissions.length) {
					return permissions;
				}

				return unget.toArray(new String[0]);
			}

		}
		return null;
	}

	/**
	 * True only when both coarse and fine location are granted.
	 */
	public static boolean hasLocationPermissions(Context context) {
		return hasAllPermissions(context, getLocationPermissions());
	}

	public static String[] getCalendarPermissions() {
		return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
	}

	public static String[] getLocationPermissions() {
		return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
	}

}
