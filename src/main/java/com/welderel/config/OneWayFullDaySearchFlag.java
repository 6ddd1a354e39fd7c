/*
 * Reports whether the user is in the one-way full day search experiment. That holds only when the
 * string variant for getKey's key is exactly "inExperiment", and the fallback "notInExperiment"
 * means out.
 */
package com.welderel.config;

import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class OneWayFullDaySearchFlag implements IFeatureFlag {
    private String getVariant(){
        // Uses getKey, so the flag key is written in one place only.
        return flagManager.stringVariation(getKey(), "notInExperiment");
    }

    public OneWayFullDaySearchFlag(IFeatureFlagManager flagManager){
        this.flagManager = flagManager;
    }
    private final IFeatureFlagManager flagManager;
    @Override
    public String getKey(){
        return "experiment-oneway-full-day-search";
    }
    @Override
    public boolean isFlagEnabled() {
        return "inExperiment".equals(getVariant());
    }
}
