package com.welderel.rail.ui.activities.rail_booking

import com.welderel.RailSettingsManager

/**
 * The continue button of the seat preferences step when no preferences can be set: it tracks
 * that the preferences were not available, and the screen moves on to checkout.
 */
internal class SeatPreferencesSaveAction(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager?,
) : () -> Unit {
    override fun invoke() {
        activity.callTrackSeatPreferencesUnavailable(railManager)
    }
}
