/*
 * Pagination callback for outbound results; forwards the value to pagination tracking with true as
 * the third argument.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.RailSettingsManager

class RailBookingPaginationChanged(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        RailBookingActivity.callTrackPagination(activity, railManager, true, value)
    }
}
