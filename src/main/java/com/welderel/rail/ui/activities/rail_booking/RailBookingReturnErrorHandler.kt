/*
 * Error callback for the return results screen; passes every ErrorDescriptor to the activity's
 * rail error tracking.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor

class RailBookingReturnErrorHandler(
    private val activity: RailBookingActivity
) : (ErrorDescriptor) -> Unit {
    override fun invoke(it: ErrorDescriptor) {
        RailBookingActivity.callTrackRailError(activity, it)
    }
}
