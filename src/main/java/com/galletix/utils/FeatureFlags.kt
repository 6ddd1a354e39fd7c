package com.galletix.utils

import com.galletix.model.ModelsHub
import com.welderel.config.LaunchDarklyFeatureFlagManager

/**
 * The remote feature flags that screens check by name; each is read from the flags the models hub
 * holds (what's new from the flag service itself), and is off until the flag service turns it on.
 */
class FeatureFlags {
    companion object {
        const val cHPOI_PG_MAIN_ROOT_SLOT = "policy-guidance-android"
        const val WHATS_NEW = "android-whats-new"
        const val TRAIN_TICKETS = "rail-eticket-android"
        const val RESTRICTED = "android-restricted-notifications"

        @JvmStatic
        fun getPolicyGuidanceKey(): String = cHPOI_PG_MAIN_ROOT_SLOT

        @JvmStatic
        fun isPolicyGuidanceEnabled(): Boolean = isOn(cHPOI_PG_MAIN_ROOT_SLOT)

        @JvmStatic
        fun isWhatsNewEnabled(): Boolean = LaunchDarklyFeatureFlagManager.getInstance().boolVariation(WHATS_NEW, false)

        @JvmStatic
        fun isTrainTicketsEnabled(): Boolean = isOn(TRAIN_TICKETS)

        /** Whether the notification screen leaves out its optional rows. */
        @JvmStatic
        fun isRestricted(): Boolean = isOn(RESTRICTED)

        private fun isOn(key: String): Boolean = ModelsHub.getInstance().isFeatureFlagEnabled(key)
    }
}
