/*
 * A suspending action that passes the Dismiss action to the activity view model's openSheet.
 */
package com.welderel.rail.ui.activities.rail_booking

class DismissSheetAction(
    private val activity: RailBookingActivity,
) {
    suspend operator fun invoke() {
        activity.viewModel.openSheet(RailBookingAction.Dismiss)
    }
}
