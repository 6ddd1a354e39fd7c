/*
 * Opens the trip approval screen by taking a transaction ID from the launching intent and adding
 * ApproveTripFragment with it. A link URL extra is checked before a TripApproval parcelable from a
 * push, and with neither the activity finishes without showing anything. Both paths fill the same
 * bundle keys, turn off home-as-up and set the approve trip title.
 */
package com.welderel.tripapproval.approvetrip.ui

import android.os.Bundle
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.galletix.cwttogo.R
import com.welderel.push.item.TripApproval
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ApproveTripActivity : Hilt_ApproveTripActivity() {

    override fun getBIModuleName(): String = ReportingConstants.modules.trips.toString()

    override fun getBIViewName(): String = ReportingConstants.views.approveTrip.toString()

    override fun addContentFragment() {
        val bundle = Bundle()
        when {
            // Path 1: link URL in intent extras — the transaction ID follows the first "="
            intent != null && intent.extras?.getString("link-url") != null -> {
                bundle.putBoolean("actionbar_home_as_up_enabled", false)
                bundle.putString("actionbar_title_key", getString(R.string.approve_trip))
                // Keeps everything after the first equals sign: for a link ending in ?id=ab12 this
                // gives ab12, and with no equals sign indexOf returns -1, so the whole URL is
                // kept.
                val tripTransactionId = intent.extras?.getString("link-url")!!
                    .substring(
                        intent.extras?.getString("link-url")!!
                            .indexOf("=") + 1
                    )
                bundle.putString("approvertriptransactionid", tripTransactionId)
                val fragment = ApproveTripFragment.newInstance(bundle)
                // The fragment is added under its own tagName in the content frame.
                supportFragmentManager.beginTransaction()
                    .add(R.id.content_frame, fragment, fragment.tagName)
                    .commit()
            }
            // Path 2: push notification — TripApproval Parcelable in intent extras
            intent != null && intent.extras?.getParcelable<TripApproval>("trip approval") != null -> {
                bundle.putBoolean("actionbar_home_as_up_enabled", false)
                bundle.putString("actionbar_title_key", getString(R.string.approve_trip))
                val tripTransactionId =
                    intent.extras?.getParcelable<TripApproval>("trip approval")?.screen?.currentItem?.item?.transactionGuid
                // If the parcelable's screen, item chain or GUID is null, toString stores the text
                // null instead.
                bundle.putString("approvertriptransactionid", tripTransactionId.toString())
                val fragment = ApproveTripFragment.newInstance(bundle)
                supportFragmentManager.beginTransaction()
                    .add(R.id.content_frame, fragment, fragment.tagName)
                    .commit()
            }
            // Fallback — nothing to display
            else -> finish()
        }
    }

    override fun onStart() {
        // The slide-in and slide-out animation is set before super.onStart runs.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down)
        super.onStart()
    }

    companion object
}
