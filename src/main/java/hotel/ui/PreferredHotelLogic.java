/*
 * Reads the "enforce-preferred-hotel-logic" boolean feature flag, falling back to false when no
 * value is available.
 */
package hotel.ui;

import com.welderel.config.LaunchDarklyFeatureFlagManager;

public abstract class PreferredHotelLogic {

    public static boolean isPreferredHotelLogicEnforced() {
        return LaunchDarklyFeatureFlagManager.getInstance().boolVariation("enforce-preferred-hotel-logic", false);
    }
}
