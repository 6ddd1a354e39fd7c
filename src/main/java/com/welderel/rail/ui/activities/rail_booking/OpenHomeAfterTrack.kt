/*
 * A no-argument callback that first calls trackConfirmationDisplayed with the fixed flags true and
 * false, then opens the home traveler tab.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.RailSettingsManager

class OpenHomeAfterTrack(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager,
) : () -> Unit {
    override fun invoke() {
        activity.trackConfirmationDisplayed(railManager, true, false)
        RailBookingActivity.callOpenHomeTravelerTab(activity)
    }
}
