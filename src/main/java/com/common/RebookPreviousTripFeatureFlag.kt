/*
 * Exposes the "android-rebook-previous-trip" key, the same one JoinTripFacade.isRebookEnabled
 * checks, as an IFeatureFlag backed by the injected manager.
 */
package com.common

import com.welderel.featureflags.IFeatureFlag
import com.welderel.featureflags.IFeatureFlagManager

class RebookPreviousTripFeatureFlag(private val mFeatureFlagManager: IFeatureFlagManager ) : IFeatureFlag {

    override fun getKey(): String = "android-rebook-previous-trip"

    /**
     * The flag reads as off when the manager returns false for this key.
     */
    override fun isFlagEnabled(): Boolean = mFeatureFlagManager.boolVariation(key, false)
    companion object RebookPreviousTripFeatureFlagCompanion
}
