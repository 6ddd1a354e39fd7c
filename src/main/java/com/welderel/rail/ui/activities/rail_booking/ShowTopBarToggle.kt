/*
 * A Boolean callback that forwards the flag to the activity view model's setShowTopBar.
 */
package com.welderel.rail.ui.activities.rail_booking

class ShowTopBarToggle(
    private val activity: RailBookingActivity,
) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        activity.viewModel.setShowTopBar(show)
    }
}
