/*
 * Exposes policy guidance as a boolean feature flag that is on only when the manager returns true
 * for its key, with false as the fallback.
 */
package com.welderel.config;

import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class PolicyGuidanceFlag implements IFeatureFlag {
    @Override
    public String getKey(){
        return "policy-guidance-android";
    }

    public PolicyGuidanceFlag(final IFeatureFlagManager flagManager){
        this.flagManager = flagManager;
    }
    @Override
    public boolean isFlagEnabled(){
        // The key is repeated from getKey, so the two strings must stay equal.
        return true == flagManager.boolVariation("policy-guidance-android", false);
    }

    private final IFeatureFlagManager flagManager;
}
