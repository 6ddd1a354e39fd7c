/*
 * Reads co-branding values, such as the brand name, from a map kept in SettingsManager. The map is
 * cached statically after first use, and logout clears it so the next lookup loads it again.
 */
package com.utils.common.request.json.networkobj;

import android.content.Context;

import com.utils.common.app.SettingsManager;
import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.common.utils.StringUtils;

import java.util.Map;

public class Cobranding implements LoadedInRuntime {

    /**
     * Process-wide cache; null means not loaded yet, cleared by logout, or SettingsManager
     * returned null.
     */
    private static Map<String, String> cobranding;

    public static final String COBRANDING_BRAND_NAME_PARAM = "brandName";
    public static final String COBRANDING_VERSION_PARAM = "version";
    public static final String COBRANDING_HOME_SCREEN_LOGO_PARAM = "homeScreenLogo";
    public static final String COBRANDING_ABOUT_SCREEN_LOGO_PARAM = "aboutScreenLogo";
    public static final String COBRANDING_SPLASH_SCREEN_LOGO_PARAM = "splashScreenLogo";

    public static String getCobrandingBrandName(Context context) {
        return getCobrandingValueFromSPByParam(context, COBRANDING_BRAND_NAME_PARAM);
    }

    public static String getCobrandingValueFromSPByParam(Context context, String param) {
        // If SettingsManager returns null, the cache stays null and the next call asks again.
        if (cobranding == null) {
            cobranding = SettingsManager.getInstance(context).getCoBranding();
        }
        return getValueByParam(cobranding, param);
    }

    public static String getValueByParam(Map<String, String> cobranding, String param) {
        // Returns null for a null map or a blank key without doing a lookup.
        return (cobranding == null || StringUtils.isBlank(param)) ? null : cobranding.get(param);
    }

    public static void logout() {
        // The next lookup reloads the map from SettingsManager.
        cobranding = null;
    }
}
