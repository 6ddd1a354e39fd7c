/*
 * Reports whether the destination intelligence feature is on by reading a boolean flag from the
 * injected flag manager, with false as the answer when the flag has no value.
 */
package com.welderel.config;

import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class DestinationIntelligenceFlag implements IFeatureFlag {
    @Override
    public String getKey(){
        return "destination-intelligence-android";
    }

    public DestinationIntelligenceFlag(final IFeatureFlagManager flagManager){
        this.flagManager = flagManager;
    }
    @Override
    public boolean isFlagEnabled(){
        // The key is written out here as well as in getKey, so renaming the flag means changing
        // both strings.
        return true == flagManager.boolVariation("destination-intelligence-android", false);
    }

    private final IFeatureFlagManager flagManager;
}
