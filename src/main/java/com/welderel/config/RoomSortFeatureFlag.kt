/*
 * Tells callers whether the company-preferred room sort is on by querying the injected flag
 * manager each time isFlagEnabled runs, with no cached result.
 */
package com.welderel.config

import com.welderel.featureflags.IFeatureFlag
import com.welderel.featureflags.IFeatureFlagManager

/**
 * Feature flag for sorting hotel rooms with company-preferred ones first.
 */
class RoomSortFeatureFlag(private val mFeatureFlagManager: IFeatureFlagManager) : IFeatureFlag {

    companion object {}

    override fun getKey(): String = "android-room-sort-company-preferred"

    override fun isFlagEnabled(): Boolean = evaluateFlag()

    private fun evaluateFlag(): Boolean {
        // Passes getKey's value and false as the fallback argument.
        return mFeatureFlagManager.boolVariation(getKey(), false)
    }
}
