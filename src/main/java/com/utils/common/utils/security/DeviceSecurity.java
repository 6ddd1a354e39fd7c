/*
 * Reports whether the device has a secure lock screen through KeyguardManager.isDeviceSecure,
 * treating a missing keyguard service as false.
 */
package com.utils.common.utils.security;

import android.app.KeyguardManager;
import android.content.Context;

public abstract class DeviceSecurity {
	public static boolean isDeviceSecure(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardManager == null) {
			return false;
		} else {
			return keyguardManager.isDeviceSecure();
		}
	}

}
