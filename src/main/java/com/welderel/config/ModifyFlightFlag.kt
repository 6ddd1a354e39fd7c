/*
 * Reports one feature flag's state by querying the injected manager with this key each time
 * isFlagEnabled runs.
 */
package com.welderel.config

import com.welderel.featureflags.IFeatureFlag
import com.welderel.featureflags.IFeatureFlagManager

class ModifyFlightFlag(private val mFeatureFlagManager: IFeatureFlagManager) : IFeatureFlag {

    override fun getKey(): String = "modify-flight-android-phase-2"

    /**
     * The manager receives the key and false, and its answer is returned as is.
     */
    private fun readFlag(): Boolean {
        return mFeatureFlagManager.boolVariation(getKey(), false)
    }

    override fun isFlagEnabled(): Boolean {
        return readFlag()
    }

    companion object

}
