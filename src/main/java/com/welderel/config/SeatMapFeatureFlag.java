/*
 * Boolean flag read from the injected manager on each isFlagEnabled call using its own key, with
 * nothing cached and false passed as the default value.
 */
package com.welderel.config;

import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class SeatMapFeatureFlag implements IFeatureFlag {

    private final IFeatureFlagManager featureFlagManager;

    public SeatMapFeatureFlag(IFeatureFlagManager featureFlagManager) {
        this.featureFlagManager = featureFlagManager;
    }

    private boolean fetchFlag() {
        return featureFlagManager.boolVariation(getKey(),false);
    }

    @Override
    public String getKey() {
        return "android_seat_map_enabled";
    }

    @Override
    public boolean isFlagEnabled() {
        return fetchFlag();
    }
}
