/*
 * Click action that marks which flight row is being edited and then opens the cabin class sheet.
 */
package com.welderel.tripapproval.ui.screens

import com.welderel.flightmodify.PickerAction.CabinClassSheet
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddFlightViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SelectFlightIndex(
    private val viewModel: TripApprovalAddFlightViewModel,
    private val index: Int,
    private val coroutineScope: CoroutineScope
) : () -> Unit {

    override fun invoke() {
        // The index is stored before the launch, so it is already set when openSheet runs.
        viewModel.selectedIndex = index
        // openSheet is a suspend call, so it is launched in the supplied scope rather than run
        // directly in the click.
        coroutineScope.launch { viewModel.openSheet(CabinClassSheet(0) { }) }
    }
}
