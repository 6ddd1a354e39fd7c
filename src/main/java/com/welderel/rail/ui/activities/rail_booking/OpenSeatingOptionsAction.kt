package com.welderel.rail.ui.activities.rail_booking

import com.welderel.RailSettingsManager

/**
 * Notifies the activity that the seating options were selected.
 */
internal class OpenSeatingOptionsAction(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager?,
) : () -> Unit {
    /**
     * The manager is forwarded as is, including when it is null.
     */
    override fun invoke() {
        activity.onSeatingOptionsSelected(railManager)
    }
}
