/*
 * Suspending wrapper that closes the add-flight view model's sheet from a coroutine.
 */
package com.welderel.tripapproval.ui.screens

import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddFlightViewModel

suspend fun closeFlightSheet(viewModel: TripApprovalAddFlightViewModel) {
    viewModel.closeSheet()
}
