/*
 * Closes the booking sheet by handing off to the activity's viewModel.
 */
package com.welderel.rail.ui.activities.rail_booking

suspend fun RailBookingActivity.closeSheetFromContent(){
    viewModel.closeSheet()
}
