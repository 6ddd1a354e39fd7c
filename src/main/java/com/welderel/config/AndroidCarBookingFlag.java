/*
 * Boolean flag read from the injected manager on every isFlagEnabled call, with nothing cached,
 * passing false as the default value for its key.
 */
package com.welderel.config;

import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class AndroidCarBookingFlag implements IFeatureFlag {

    private final IFeatureFlagManager featureFlagManager;

    public AndroidCarBookingFlag(IFeatureFlagManager featureFlagManager) {
        this.featureFlagManager = featureFlagManager;
    }

    private boolean fetchFlag() {
        return featureFlagManager.boolVariation(getKey(),false);
    }

    @Override
    public String getKey() {
        return "android-car-booking";
    }

    @Override
    public boolean isFlagEnabled() {
        return fetchFlag();
    }
}
