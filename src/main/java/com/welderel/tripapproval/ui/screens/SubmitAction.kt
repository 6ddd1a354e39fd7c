/*
 * The save button's click handler for the add-car screen. It calls the car view model's submit.
 */
package com.welderel.tripapproval.ui.screens

import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel

internal class SubmitAction(
    private val viewModel: TripApprovalAddCarViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.submit()
    }
}
