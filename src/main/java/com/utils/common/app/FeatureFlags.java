/*
 * Reads a boolean feature flag from LaunchDarkly on every call, with false as the value when the
 * flag cannot be evaluated.
 */
package com.utils.common.app;

import com.welderel.config.LaunchDarklyFeatureFlagManager;

public abstract class FeatureFlags {

    public static boolean isFlightCreditCardValidationDisabled() {
        return LaunchDarklyFeatureFlagManager.getInstance().boolVariation("flight_credit_card_validation_disabled", false);
    }

}
