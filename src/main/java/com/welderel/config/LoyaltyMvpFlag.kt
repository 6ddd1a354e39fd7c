/*
 * Boolean feature flag looked up by key; isFlagEnabled simply returns what the manager reports for
 * it.
 */
package com.welderel.config

import com.welderel.featureflags.IFeatureFlag
import com.welderel.featureflags.IFeatureFlagManager

class LoyaltyMvpFlag(private val mFeatureFlagManager: IFeatureFlagManager) : IFeatureFlag {

    override fun getKey(): String = "loyalty-mvp-ph2"

    /**
     * Read fresh on every call, with false passed as the second argument.
     */
    private fun readFlag(): Boolean {
        return mFeatureFlagManager.boolVariation(getKey(), false)
    }

    override fun isFlagEnabled(): Boolean {
        return readFlag()
    }

    companion object

}
