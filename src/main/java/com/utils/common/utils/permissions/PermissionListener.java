/*
 * Callbacks for the outcome of a permission request and for whether to show a rationale.
 */
package com.utils.common.utils.permissions;

public interface PermissionListener {
	void onGranted();

	void onDenied();

	boolean shouldShowRationale();
}
