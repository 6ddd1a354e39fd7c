/*
 * Opens a MockPicker built from 0 and MockPickerNoOp, so calls to its Int callback do nothing.
 */
package flight.flight_modify.ui.screens.search_screen

import com.welderel.flightmodify.PickerAction.MockPicker
import flight.flight_modify.ui.ModifyViewModel

internal suspend fun openMockPickerEffect(viewModel: ModifyViewModel) {
    viewModel.openSheet(MockPicker(0, MockPickerNoOp))
}
