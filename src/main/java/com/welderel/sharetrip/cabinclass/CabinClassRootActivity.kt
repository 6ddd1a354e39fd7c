/*
 * Hosts CabinClassFragment in a single-pane itinerary activity and reports itself to BI under the
 * flight-booking module and the cabin-class view.
 */
package com.welderel.sharetrip.cabinclass

import android.os.Bundle
import com.common.Air
import com.common.JoinTripManager
import com.galletix.cwttogo.R
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity

class CabinClassRootActivity : SinglePaneItineraryActivity() {

    /**
     * This needs an Air parcelable under the join-trip key in the intent extras; without one the
     * activity finishes with no content. The extras bundle itself is reused as the fragment's
     * arguments, with action bar settings added.
     */
    override fun addContentFragment() {
        if (null != intent && null != intent.extras) {
            val air = intent.extras?.getParcelable<Air>(JoinTripManager.getJoinTripKey())
            if (null != air) {
                val bundle: Bundle = intent.extras!!
                bundle.putBoolean("actionbar_home_as_up_enabled", true)
                bundle.putString("actionbar_title_key", getString(R.string.cabin_class_title))
                val joinTripKey = JoinTripManager.getJoinTripKey()
                bundle.putParcelable(joinTripKey,bundle.getParcelable(joinTripKey))
                // getBoolean yields false when rebook_trip is absent, so the key is always present
                // and the fragment's Boolean cast finds a value.
                bundle.putBoolean("rebook_trip",bundle.getBoolean("rebook_trip"))

                val frag = CabinClassFragment.newInstance(bundle)
                supportFragmentManager.beginTransaction().add(R.id.content_frame, frag, frag.tagName).commit()
                return
            }
        }
        finish()
    }

    override fun getBIModuleName(): String {
        return ReportingConstants.modules.flightBooking.toString()
    }

    override fun getBIViewName(): String {
        return ReportingConstants.views.cabinClass.toString()
    }
}
