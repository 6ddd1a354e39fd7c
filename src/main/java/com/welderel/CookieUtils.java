/*
 * Removes every WebView cookie and logs and swallows any failure, so callers never see an
 * exception.
 */
package com.welderel;

import android.content.Context;
import android.webkit.CookieManager;

import com.utils.common.utils.log.AppLog;

public abstract class CookieUtils {

    private static final String TAG = AppLog.getTag(CookieUtils.class);

    public static void clearCookies(Context context) {
        try {
            // The null callback means no completion notice is delivered.
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debugWithThrowable(TAG, "Failed to remove cookies", e);
            }
        }
    }
}
