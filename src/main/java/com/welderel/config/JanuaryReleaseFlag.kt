package com.welderel.config

import com.welderel.featureflags.IFeatureFlag
import com.welderel.featureflags.IFeatureFlagManager

/**
 * Each isFlagEnabled call asks the manager afresh for this key, passing false as default.
 */
class JanuaryReleaseFlag(private val mFeatureFlagManager: IFeatureFlagManager) : IFeatureFlag {

    override val key: String
        get() = "android-january-release-flag"

    private fun readFlag(): Boolean {
        return mFeatureFlagManager.boolVariation(key, false)
    }

    override fun isFlagEnabled(): Boolean {
        return readFlag()
    }

    companion object

}
