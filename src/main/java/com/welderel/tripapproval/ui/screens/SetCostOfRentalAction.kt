/*
 * Binds a car entry's index so that each edited rental-cost string goes to setCostOfRental for
 * that entry.
 */
package com.welderel.tripapproval.ui.screens

import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel

internal class SetCostOfRentalAction(
    private val viewModel: TripApprovalAddCarViewModel,
    private val index: Int
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.setCostOfRental(index, value)
    }
}
