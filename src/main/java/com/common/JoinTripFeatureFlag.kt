/*
 * Exposes the "android-join-trip" key as an IFeatureFlag whose state comes from the injected
 * IFeatureFlagManager.
 */
package com.common

import com.welderel.featureflags.IFeatureFlag
import com.welderel.featureflags.IFeatureFlagManager

class JoinTripFeatureFlag(private val mFeatureFlagManager: IFeatureFlagManager ): IFeatureFlag {

    override fun getKey(): String = "android-join-trip"

    /**
     * Passes false as the fallback argument of boolVariation.
     */
    override fun isFlagEnabled(): Boolean = mFeatureFlagManager.boolVariation(key, false)
    companion object JoinTripFeatureFlagCompanion
}
