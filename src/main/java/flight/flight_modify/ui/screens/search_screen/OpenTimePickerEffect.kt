/*
 * Opens a TimePickerSheet built from 12 and TimePickerNoOp, so calls to its Int callback do
 * nothing.
 */
package flight.flight_modify.ui.screens.search_screen

import com.welderel.flightmodify.PickerAction.TimePickerSheet
import flight.flight_modify.ui.ModifyViewModel

internal suspend fun openTimePickerEffect(viewModel: ModifyViewModel) {
    viewModel.openSheet(TimePickerSheet(12, TimePickerNoOp))
}
