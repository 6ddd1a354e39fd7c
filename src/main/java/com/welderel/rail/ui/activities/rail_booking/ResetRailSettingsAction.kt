/*
 * Exposes the activity's settings reset as a no-argument callback, passing on the manager it was
 * built with, which may be null.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.RailSettingsManager

/**
 * Resets the rail settings through the activity.
 */
internal class ResetRailSettingsAction(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager?,
) : () -> Unit {
    override fun invoke() {
        activity.resetRailSettings(railManager)
    }
}
