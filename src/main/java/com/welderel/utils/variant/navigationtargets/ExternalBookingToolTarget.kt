/*
 * Opens the external booking tool in the chrome-view screen as a new task. It merges caller extras
 * over the default arguments and turns off the activity transition.
 */
package com.welderel.utils.variant.navigationtargets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.utils.common.utils.log.AppLog
import com.welderel.ui.NavigationHelper
import com.welderel.ui.NavigationOperator

class ExternalBookingToolTarget(private val extras: Bundle) : NavigationOperator {
    private val tag = ExternalBookingToolTarget::class.java.name

    override fun navigate(context: Context?) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(tag, "@@ navigate to external booking tool chrome")
        }
        // Extras are put after the defaults, so a key present in both takes the caller's value.
        // The later context!! throws if context is null.
        with(ExternalBookingToolNavigationTarget.createArguments(context)) {
            putAll(extras)
            NavigationHelper.startScreen(context!!, "NAV_CHROME_VIEW", Intent.FLAG_ACTIVITY_NEW_TASK, this)
        }
        NavigationHelper.disableActivityTransition(context)
    }
}
