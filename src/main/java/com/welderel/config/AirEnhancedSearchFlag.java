/*
 * Reads a string variant for its key from the injected manager, with "notInExperiment" as the
 * default, and counts as enabled only when the variant equals "inExperiment"; any other value, the
 * default included, means off.
 */
package com.welderel.config;

import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class AirEnhancedSearchFlag implements IFeatureFlag {

    private final IFeatureFlagManager featureFlagManager;

    public AirEnhancedSearchFlag(IFeatureFlagManager featureFlagManager) {
        this.featureFlagManager = featureFlagManager;
    }

    private String getVariant() {
        return featureFlagManager.stringVariation(getKey(),"notInExperiment");
    }

    @Override
    public String getKey() {
        return "experiment-air-enhanced-search-experience";
    }

    @Override
    public boolean isFlagEnabled() {
        return "inExperiment".equals(getVariant());
    }
}
