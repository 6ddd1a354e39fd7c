/*
 * Enabled only when three inputs agree: the manager's string variant for
 * "cwt-flight-awareness-badge" equals "inExperiment", the user's BookingFlags have flights
 * enabled, and the dorroVik settings either support "awareness_badge" or are not restricted. All
 * three are read afresh on each call. The key literal is written both in isInExperiment and in
 * getKey, so the two must change together.
 */
package com.welderel.config;

import com.galletix.model.BookingFlags;
import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class CwtAwarenessBadgeFlag implements IFeatureFlag {

    private final IFeatureFlagManager featureFlagManager;
    private final BookingFlags userModel;
    private final flight.dorrovik.BookingFlags dorroVikSettings;

    public CwtAwarenessBadgeFlag(IFeatureFlagManager featureFlagManager,BookingFlags userModel,flight.dorrovik.BookingFlags dorroVikSettings) {
        this.featureFlagManager = featureFlagManager;
        this.userModel = userModel;
        this.dorroVikSettings = dorroVikSettings;
    }

    private boolean isInExperiment() {
        return "inExperiment".equals(featureFlagManager.stringVariation("cwt-flight-awareness-badge","notInExperiment"));
    }

    @Override
    public String getKey() {
        return "cwt-flight-awareness-badge";
    }

    @Override
    public boolean isFlagEnabled() {
        boolean isInExperiment = isInExperiment();
        boolean isFlightEnabled = userModel.isFlightEnabled();

        return isInExperiment && isFlightEnabled &&
                (dorroVikSettings.isSupported("awareness_badge") || !dorroVikSettings.isRestricted());
    }
}
