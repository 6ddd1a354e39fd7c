package com.welderel.config

import com.welderel.featureflags.IFeatureFlag
import com.welderel.featureflags.IFeatureFlagManager

/**
 * Each isFlagEnabled call asks the manager afresh for this key, passing false as default.
 */
class CancelCarBookingFlag (private val mFeatureFlagManager: IFeatureFlagManager) : IFeatureFlag {

    override val key: String
        get() = "cancel-car-booking-android"

    private fun readFlag(): Boolean {
        return mFeatureFlagManager.boolVariation(key, false)
    }

    override fun isFlagEnabled(): Boolean {
        return readFlag()
    }

    companion object

}
