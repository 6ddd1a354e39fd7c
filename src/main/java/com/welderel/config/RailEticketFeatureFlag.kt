/*
 * Implements IFeatureFlag for rail e-tickets: every isFlagEnabled call asks the injected manager
 * for a boolean under the fixed key, and nothing is cached here.
 */
package com.welderel.config

import com.welderel.featureflags.IFeatureFlag
import com.welderel.featureflags.IFeatureFlagManager

/**
 * Feature flag for rail e-tickets.
 */
class RailEticketFeatureFlag(private val mFeatureFlagManager: IFeatureFlagManager) : IFeatureFlag {

    companion object {}

    override fun getKey(): String = "rail-eticket-android"

    override fun isFlagEnabled(): Boolean = evaluateFlag()

    private fun evaluateFlag(): Boolean {
        // The key comes from getKey, so the queried flag always matches the advertised key; false
        // is passed as the fallback.
        return mFeatureFlagManager.boolVariation(getKey(), false)
    }
}
