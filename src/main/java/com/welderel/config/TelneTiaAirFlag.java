/*
 * Boolean flag read from the injected manager on each isFlagEnabled call using its own key. Unlike
 * AndroidCarBookingFlag and SeatMapFeatureFlag, it passes true as the default value.
 */
package com.welderel.config;

import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class TelneTiaAirFlag implements IFeatureFlag {

    private final IFeatureFlagManager featureFlagManager;

    public TelneTiaAirFlag(IFeatureFlagManager featureFlagManager) {
        this.featureFlagManager = featureFlagManager;
    }

    private boolean fetchFlag() {
        return featureFlagManager.boolVariation(getKey(),true);
    }

    @Override
    public String getKey() {
        return "travel-arranger-android-air";
    }

    @Override
    public boolean isFlagEnabled() {
        return fetchFlag();
    }
}
