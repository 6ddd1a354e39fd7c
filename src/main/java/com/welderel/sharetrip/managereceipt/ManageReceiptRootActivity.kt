/*
 * Hosts the manage recipients screen. It adds the up button flag and title to the launching
 * intent's extras. It then passes that bundle to a ManageReceiptFragment placed in content_frame.
 * An intent without extras closes the activity instead.
 */
package com.welderel.sharetrip.managereceipt

import com.galletix.cwttogo.R
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity
import com.welderel.ui.fragments.RootFragment

class ManageReceiptRootActivity : SinglePaneItineraryActivity() {
    override fun addContentFragment() {
        if (intent != null && intent.extras != null) {

            intent.extras!!.apply {
                this.putBoolean(
                    "actionbar_home_as_up_enabled",
                    true
                )
                this.putString(
                    "actionbar_title_key",
                    getString(R.string.manage_recipients)
                )
                // Writes "id" back with its own value, leaving it unchanged.
                this.putString(
                    "id",
                    this.getString("id")
                )

                val fragment: RootFragment =
                    ManageReceiptFragment.newInstance(this)

                // commitAllowingStateLoss lets the add go through even after state has been saved.
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content_frame, fragment, fragment.getTagName())
                    .commitAllowingStateLoss()


            }

        } else {
            finish()
        }
    }

    override fun getBIModuleName(): String {
        return ReportingConstants.modules.homeScreen.toString()
    }

    override fun getBIViewName(): String {
        return ReportingConstants.views.manageReceipt.toString()
    }

    override fun onStart() {
        // Sets the slide animations before the base class starts.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down)
        super.onStart()
    }
}
