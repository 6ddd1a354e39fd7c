/*
 * Reads the Settings.Secure ANDROID_ID through the given context's content resolver, logging a
 * privacy marker first whenever logging is enabled.
 */
package com.utils.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.utils.common.utils.log.AppLog;

public abstract class DeviceIdUtils {

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.ignore("!!PRIVACY: READING ANDROID_ID!!");
        }
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
