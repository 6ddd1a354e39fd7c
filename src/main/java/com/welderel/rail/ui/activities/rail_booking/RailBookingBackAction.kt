/*
 * Back callback for the outbound results screen: runs the activity's back action first, then the
 * no-trains tracking call.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.RailSettingsManager

class RailBookingBackAction(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager
) : () -> Unit {
    override fun invoke() {
        RailBookingActivity.getBackAction(activity).invoke()
        RailBookingActivity.callTrackNoTrains(activity, railManager)
    }
}
