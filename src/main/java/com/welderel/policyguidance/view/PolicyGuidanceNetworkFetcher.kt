/*
 * Watches the session flag and one feature flag, and calls PolicyGuidanceUtils.stopPolicyGuidance
 * when a user is logged in with the flag on. Both observers are registered with observeForever the
 * first time the object is accessed, and they share one AtomicBoolean that gates the call until
 * logout clears it.
 */
package com.welderel.policyguidance.view

import com.galletix.model.ModelsHub
import com.galletix.utils.FeatureFlags
import com.welderel.policyguidance.PolicyGuidanceUtils
import java.util.concurrent.atomic.AtomicBoolean

object PolicyGuidanceNetworkFetcher {

    private val fetchInProgress = AtomicBoolean(false)

    init {
        // Observe changes to the policy guidance feature flag and the session state.
        val modelsHub = ModelsHub.getInstance()
        modelsHub.observeFeatureFlagForever(FeatureFlags.cHPOI_PG_MAIN_ROOT_SLOT, ::onStateChanged)
        modelsHub.getSessionFlagLiveData().observeForever(::onStateChanged)
    }

    private fun onStateChanged(state: Any?) {
        val modelsHub = ModelsHub.getInstance()
        val isLoggedIn = modelsHub.getSessionFlagLiveData().value as Boolean? ?: false
        val isFeatureEnabled = modelsHub.isFeatureFlagEnabled(FeatureFlags.cHPOI_PG_MAIN_ROOT_SLOT)
        // compareAndSet succeeds only for the first callback that sees false, and a null session
        // value counts as logged out.
        if (isLoggedIn && isFeatureEnabled && fetchInProgress.compareAndSet(false, true)) {
            // Runs only once per logged-in session.
            PolicyGuidanceUtils.stopPolicyGuidance()
        } else if (isLoggedIn == false) {
            fetchInProgress.set(false)
        }
    }
}
