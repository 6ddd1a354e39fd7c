/*
 * Content shown inside the arrangement's AnimatedVisibility: it passes the activity and the
 * arrangement details to callTelneTia, wrapped in optional trace markers.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.welderel.model.CarBookingDetails

class RailBookingVisibilityContent(
    private val activity: RailBookingActivity,
    private val arrange: CarBookingDetails
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    /**
     * Unlike the body and sheet lambdas, this one has no skip check, so its body runs on every
     * invocation.
     */
    override fun invoke(animatedVisibility: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                -1708937153,
                changed,
                -1,
                "com.welderel.rail.ui.activities.rail_booking.RailBookingActivity.setContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RailBookingActivity.kt:236)"
            )
        }
        RailBookingActivity.callTelneTia(activity, arrange, composer, 64)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
