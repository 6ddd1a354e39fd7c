package com.welderel.rail.ui.activities.rail_booking

import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor

/**
 * Passes an error on to the activity for tracking.
 */
internal class TrackRailErrorHandler(
    private val activity: RailBookingActivity,
) : (ErrorDescriptor) -> Unit {
    /**
     * Only forwards the error; any filtering or reporting happens in the activity.
     */
    override fun invoke(it: ErrorDescriptor) {
        activity.callTrackRailError(it)
    }
}
