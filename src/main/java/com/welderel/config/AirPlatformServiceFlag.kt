/*
 * Wraps one remote boolean feature flag as an IFeatureFlag; isFlagEnabled delegates to readFlag,
 * which queries the manager with this key.
 */
package com.welderel.config

import com.welderel.featureflags.IFeatureFlag
import com.welderel.featureflags.IFeatureFlagManager

class AirPlatformServiceFlag(private val mFeatureFlagManager: IFeatureFlagManager) : IFeatureFlag {

    override fun getKey(): String = "airhub-override-new-air-platform-service-option"

    /**
     * Queried on every call with false as the second argument; nothing is cached.
     */
    private fun readFlag(): Boolean {
        return mFeatureFlagManager.boolVariation(getKey(), false)
    }

    override fun isFlagEnabled(): Boolean {
        return readFlag()
    }

    companion object

}
