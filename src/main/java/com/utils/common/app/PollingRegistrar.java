/*
 * Runs one-time housekeeping after a new install or version: clears web data, resets the rate-us
 * status and calls noopHook, returning true when this happened.
 */
package com.utils.common.app;

import android.content.Context;

import com.utils.common.utils.log.AppLog;

public abstract class PollingRegistrar {
    private static final String TAG = "x";

    public static boolean registerIfNewVersion(Context context, SettingsManager settings) {
        // checkNewVersion must run first; getVersionCheckResult reads its outcome.
        settings.checkNewVersion();
        int versionCheckResult = settings.getVersionCheckResult();
        boolean hasRegistered = false;
        // 2 and 1 mark a new install or a new version
        if (versionCheckResult == 2 ||
                versionCheckResult == 1) {
            String version = settings.getAppVersion();
            if (AppLog.isLoggingEnabled()) {
                String msg = "New version/install: [" + version + "], executing register for polling";
                AppLog.debug(TAG, msg);
            }
            com.welderel.CacheCleaner.clearAllWebData(context);
            settings.resetRateUsStatus();
            settings.noopHook();
            hasRegistered = true;
        }
        // Any other check result returns false with no side effects.
        return hasRegistered;
    }
}
