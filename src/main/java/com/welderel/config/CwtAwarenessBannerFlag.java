/*
 * Decided from the injected settings alone: flights must be enabled in the user's BookingFlags,
 * and the dorroVik settings must report isAvailable, or else not report isEnabled. Example: with
 * flights on, a setting that is not available but enabled gives off, while one that is neither
 * available nor enabled gives on.
 */
package com.welderel.config;

import com.galletix.model.BookingFlags;
import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class CwtAwarenessBannerFlag implements IFeatureFlag {

    private final IFeatureFlagManager featureFlagManager;
    private final BookingFlags userModel;
    private final flight.dorrovik.BookingFlags dorroVikSettings;

    public CwtAwarenessBannerFlag(IFeatureFlagManager featureFlagManager,BookingFlags userModel,flight.dorrovik.BookingFlags dorroVikSettings) {
        this.featureFlagManager = featureFlagManager;
        this.userModel = userModel;
        this.dorroVikSettings = dorroVikSettings;
    }

    @Override
    public String getKey() {
        return "cwt-flight-awareness-banner";
    }

    @Override
    public boolean isFlagEnabled() {
        boolean isFlightEnabled = userModel.isFlightEnabled();

        return isFlightEnabled && (dorroVikSettings.isAvailable() || !dorroVikSettings.isEnabled());
    }
}
