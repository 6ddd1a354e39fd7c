/*
 * Enabled only when the manager's string variant for "safety-alerts-mobile" equals "inExperiment",
 * with "notInExperiment" as the default. The key literal is written twice, in isInExperiment and
 * in getKey, so the two must be kept equal.
 */
package com.welderel.config;

import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class SafetyAlertsFlag implements IFeatureFlag {

    private final IFeatureFlagManager featureFlagManager;

    public SafetyAlertsFlag(IFeatureFlagManager featureFlagManager) {
        this.featureFlagManager = featureFlagManager;
    }

    private boolean isInExperiment() {
        return "inExperiment".equals(featureFlagManager.stringVariation("safety-alerts-mobile","notInExperiment"));
    }

    @Override
    public String getKey() {
        return "safety-alerts-mobile";
    }

    @Override
    public boolean isFlagEnabled() {
        return isInExperiment();
    }
}
