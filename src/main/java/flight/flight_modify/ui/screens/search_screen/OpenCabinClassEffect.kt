/*
 * Opens a CabinClassSheet built from 0 and CabinClassNoOp, so calls to its Int callback do
 * nothing.
 */
package flight.flight_modify.ui.screens.search_screen

import com.welderel.flightmodify.PickerAction.CabinClassSheet
import flight.flight_modify.ui.ModifyViewModel

internal suspend fun openCabinClassEffect(viewModel: ModifyViewModel) {
    viewModel.openSheet(CabinClassSheet(0, CabinClassNoOp))
}
