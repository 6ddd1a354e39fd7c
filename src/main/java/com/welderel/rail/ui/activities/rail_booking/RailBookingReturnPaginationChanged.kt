/*
 * Pagination callback for return results; forwards the value to pagination tracking with false,
 * where the outbound callback passes true.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.RailSettingsManager

class RailBookingReturnPaginationChanged(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        RailBookingActivity.callTrackPagination(activity, railManager, false, value)
    }
}
