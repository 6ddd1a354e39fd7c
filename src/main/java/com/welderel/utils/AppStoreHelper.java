/*
 * Works out which app store the app should send users to, and builds that store's display name and
 * deep-link URL for the app's own package. resolveStoreType looks up the package that installed
 * the app and maps it through storeTypeOrDefault. That method tries an exact Play Store match
 * first, then the prefix rules in storeTypeForPackage. If that gives nothing and the Play Store is
 * not installed, an installed Samsung store is chosen, and any result other than Play or Samsung
 * becomes the caller's default. The public getStoreName and getStoreUrl both resolve with Play as
 * the default, then map the type to a string resource or a URL.
 */
package com.welderel.utils;

import android.content.Context;
import android.os.Build;

import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;

import java.net.URLEncoder;

public abstract class AppStoreHelper {
    private static final String TAG = "r0";

    /**
     * Store type codes. NONE means undecided, and it is replaced by a default before the public
     * name and URL methods use it.
     */
    private static final int STORE_TYPE_NONE = 0;
    private static final int STORE_TYPE_GOOGLE_PLAY = 1;
    private static final int STORE_TYPE_SAMSUNG = 3;

    private static final String GOOGLE_PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String SAMSUNG_STORE_PACKAGE = "com.sec.android.app.samsungapps";

    /**
     * Only the Samsung type maps to the Samsung name. Play and NONE both fall through to the
     * Google name.
     */
    private static String getStoreName(final Context context, final int storeType) {
        int storeNameResId;
        switch (storeType) {
        case STORE_TYPE_SAMSUNG:
            storeNameResId = R.string.app_store_samsung_name;
            break;
        default:
            storeNameResId = R.string.app_store_google_name;
            break;
        }
        return context.getString(storeNameResId);
    }

    private static String getStoreUrl(final Context context, final int storeType) {
        switch (storeType) {
        case STORE_TYPE_SAMSUNG:
            return String.format("samsungapps://ProductDetail/%s", URLEncoder.encode(context.getPackageName()));
        default:
            return String.format("market://details?id=%s", URLEncoder.encode(context.getPackageName()));
        }
    }

    /**
     * Classifies an installer by package prefix and accepts a store only if that store's own
     * package is installed. An installer under com.android. or com.sec. whose store is missing
     * returns NONE at once. The com.google. prefix falls through to NONE when Play is missing, and
     * so does any other prefix.
     */
    private static int storeTypeForPackage(final Context context, final String packageName) {
        if (packageName.startsWith("com.android.")) {
            if (!ExtrasHelper.isPackageInstalled(context, GOOGLE_PLAY_STORE_PACKAGE)) {
                return STORE_TYPE_NONE;
            }
            return STORE_TYPE_GOOGLE_PLAY;
        }
        if (packageName.startsWith("com.sec.")) {
            if (!ExtrasHelper.isPackageInstalled(context, SAMSUNG_STORE_PACKAGE)) {
                return STORE_TYPE_NONE;
            }
            return STORE_TYPE_SAMSUNG;
        }
        if (packageName.startsWith("com.google.")) {
            if (ExtrasHelper.isPackageInstalled(context, GOOGLE_PLAY_STORE_PACKAGE)) {
                return STORE_TYPE_GOOGLE_PLAY;
            }
        }
        return STORE_TYPE_NONE;
    }

    private static int isPlayStorePackage(final Context context, final String packageName) {
        return GOOGLE_PLAY_STORE_PACKAGE.equals(packageName) ? STORE_TYPE_GOOGLE_PLAY
                : STORE_TYPE_NONE;
    }

    /**
     * Returns NONE only if defaultStore is NONE. A failure in the installer lookup is logged and
     * handled as no installer. Example: with no installer found, Play missing and the Samsung
     * store present, the result is SAMSUNG; with Play present, it is defaultStore.
     */
    public static int resolveStoreType(final Context context, final int defaultStore) {
        final String packageName = context.getPackageName();
        int storeType = STORE_TYPE_NONE;
        try {
            final String installerPackage = ExtrasHelper.getInstallerPackageName(context, packageName);
            storeType = storeTypeOrDefault(context, installerPackage, STORE_TYPE_NONE);
        } catch (final Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warn(TAG, "Failed to resolve market URI: " + e.getMessage());
            }
        }

        // This device fallback runs only when the installer gave no answer and the Play Store is
        // absent. Both manufacturer branches pick SAMSUNG whenever the Samsung store package is
        // installed.
        if (storeType == STORE_TYPE_NONE && !ExtrasHelper.isPackageInstalled(context, GOOGLE_PLAY_STORE_PACKAGE)) {
            //Check for Samsung market
            final String vendor = Build.MANUFACTURER;
            if ("Samsung".equalsIgnoreCase(vendor)) {
                if (ExtrasHelper.isPackageInstalled(context, SAMSUNG_STORE_PACKAGE)) {
                    storeType = STORE_TYPE_SAMSUNG;
                }
            } else {
                if (ExtrasHelper.isPackageInstalled(context, SAMSUNG_STORE_PACKAGE)) {
                    storeType = STORE_TYPE_SAMSUNG;
                }
            }
        }

        if ((storeType != STORE_TYPE_GOOGLE_PLAY)
                && (storeType != STORE_TYPE_SAMSUNG)) {
            storeType = defaultStore;
        }

        return storeType;
    }

    /**
     * A null installer skips detection. Example: "com.android.vending" matches the Play package
     * exactly and gives GOOGLE_PLAY without any installed-package check.
     * "com.sec.android.app.samsungapps" fails the exact match, then its com.sec. prefix gives
     * SAMSUNG if that store is installed.
     */
    public static int storeTypeOrDefault(final Context context, final String installerPackage, final int defaultStore) {
        int storeType = STORE_TYPE_NONE;
        if (installerPackage != null) {
            storeType = isPlayStorePackage(context, installerPackage);
            if (storeType == STORE_TYPE_NONE) {
                storeType = storeTypeForPackage(context, installerPackage);
            }
        }
        if (storeType == STORE_TYPE_NONE) {
            storeType = defaultStore;
        }
        return storeType;
    }

    public static String getStoreName(final Context context) {
        final int defaultStore = STORE_TYPE_GOOGLE_PLAY;
        final int storeType = resolveStoreType(context, defaultStore);
        return getStoreName(context, storeType);
    }

    public static String getStoreUrl(final Context context) {
        final int defaultStore = STORE_TYPE_GOOGLE_PLAY;
        final int storeType = resolveStoreType(context, defaultStore);
        return getStoreUrl(context, storeType);
    }

    /**
     * Gives the same result as getStoreUrl(context), with Play as the default.
     */
    public static String getDefaultStoreUrl(final Context context) {
        final String defaultOption = getStoreUrl(context);
        return defaultOption;
    }
}
