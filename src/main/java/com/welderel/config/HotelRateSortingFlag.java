/*
 * Turns hotel rate sorting on only for users who are both in the rate sorting experiment and
 * allowed to book hotels. The experiment side comes from a string flag variant. The booking side
 * comes from the BookingFlags profile given at construction.
 */
package com.welderel.config;

import com.galletix.model.BookingFlags;
import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class HotelRateSortingFlag implements IFeatureFlag{

    public HotelRateSortingFlag(IFeatureFlagManager flagManager, BookingFlags userProfile){
        this.flagManager = flagManager;
        this.userProfile = userProfile;
    }
    private boolean isInRateSortingExperiment(){
            // Only the exact variant "inExperiment" counts as in; the fallback "notInExperiment"
            // or any other variant means out.
            return "inExperiment".equals(flagManager.stringVariation("hotel-rate-sorting", "notInExperiment"));
    }
    private final IFeatureFlagManager flagManager;
    private final BookingFlags userProfile;

    @Override
    public String getKey(){
        return "hotel-rate-sorting";
    }
    @Override
    public boolean isFlagEnabled(){
        // Both values are read on every call, so the flag is evaluated even when hotel booking is
        // off.
        boolean inExperiment = isInRateSortingExperiment();
        boolean hotelBookingEnabled = userProfile.isHotelBookingEnabled();
        return inExperiment && hotelBookingEnabled;
    }
}
