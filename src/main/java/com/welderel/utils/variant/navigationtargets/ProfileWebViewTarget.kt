/*
 * Opens the profile page in the chrome-view screen as a new task, with JavaScript support on and a
 * reference ID required. The action bar title comes from the profile string resource.
 */
package com.welderel.utils.variant.navigationtargets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galletix.cwttogo.R
import com.welderel.ui.NavigationHelper
import com.welderel.ui.NavigationOperator

class ProfileWebViewTarget : NavigationOperator {
    /**
     * The bundle lives as long as the target; each navigate call overwrites the same keys, so
     * repeated calls send identical values.
     */
    private val bundle = Bundle()

    override fun navigate(c: Context) {
        bundle.putString("URL", "about:blank")
        bundle.putString("actionbar_title_key", c.resources.getString(R.string.portrait_profile))
        bundle.putInt("com.galletix.cwttogo.FRAGMENT_WEBVIEW_TYPE_KEY", 5)
        bundle.putBoolean("EXTRA_SHOULD_SUPPORT_JS", true)
        bundle.putString("EXTERNAL_TOOL_TYPE_KEY", "EXTERNAL_TOOL_PROFILE")
        bundle.putBoolean("REQUIRES_REF_ID", true)

        NavigationHelper.startScreen(c, "NAV_CHROME_VIEW", Intent.FLAG_ACTIVITY_NEW_TASK, bundle)
        NavigationHelper.disableActivityTransition(c)
    }

}
