package com.welderel.config

import com.welderel.featureflags.IFeatureFlag
import com.welderel.featureflags.IFeatureFlagManager

/**
 * Feature flag for French rail booking.
 * Controls whether French rail booking is available for the current user.
 */
class RailBookingFeatureFlag(private val mFeatureFlagManager: IFeatureFlagManager) : IFeatureFlag {

    companion object {}

    override fun getKey(): String = "android-rail-booking-fr"

    override fun isFlagEnabled(): Boolean = evaluateFlag()

    private fun evaluateFlag(): Boolean {
        // false is the fallback value, so French rail booking stays off unless the manager returns
        // true for this key.
        return mFeatureFlagManager.boolVariation(getKey(), false)
    }
}
