/*
 * Reads the "hotel-intel-mobile" feature flag and treats the feature as off when no variation is
 * returned.
 */
package hotel.utils;

import com.welderel.config.LaunchDarklyFeatureFlagManager;

public abstract class HotelIntelFeature {
    private static final String FEATURE_FLAG_KEY = "hotel-intel-mobile";

    public static boolean isHotelIntelEnabled() {
        return LaunchDarklyFeatureFlagManager.getInstance().boolVariation(FEATURE_FLAG_KEY, false);
    }
}
