/*
 * Binds a car entry's index so that the picked pick-up and drop-off dates, either of which may be
 * null, reach the view model together.
 */
package com.welderel.tripapproval.ui.screens

import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel

internal class SetDatesAction(
    private val viewModel: TripApprovalAddCarViewModel,
    private val index: Int
) : (Long?, Long?) -> Unit {
    override fun invoke(pickUpDate: Long?, dropOffDate: Long?) {
        viewModel.setPickupAndDropOffDates(index, pickUpDate, dropOffDate)
    }
}
