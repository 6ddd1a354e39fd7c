/*
 * Opens the viewModel sheet with the TravelerInformation action, which carries no data.
 */
package com.welderel.rail.ui.activities.rail_booking

suspend fun RailBookingActivity.openTravelInformation(){
    viewModel.openSheet(RailBookingAction.TravelerInformation)
}
