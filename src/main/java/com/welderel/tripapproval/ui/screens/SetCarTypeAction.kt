/*
 * Binds a car entry's index so that each chosen car type goes to setCarType for that entry.
 */
package com.welderel.tripapproval.ui.screens

import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel

internal class SetCarTypeAction(
    private val viewModel: TripApprovalAddCarViewModel,
    private val index: Int
) : (String) -> Unit {
    override fun invoke(carType: String) {
        viewModel.setCarType(index, carType)
    }
}
