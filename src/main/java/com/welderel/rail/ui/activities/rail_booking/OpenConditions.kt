/*
 * Opens the viewModel sheet with the Cdr action, which carries no data.
 */
package com.welderel.rail.ui.activities.rail_booking

suspend fun RailBookingActivity.openConditions(){
    viewModel.openSheet(RailBookingAction.Cdr)
}
