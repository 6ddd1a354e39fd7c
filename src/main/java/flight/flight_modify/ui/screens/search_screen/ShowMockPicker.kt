/*
 * Opens the mock request picker sheet at index 0, with MockPickerCallback, which ignores the
 * selection, as the handler.
 */
package flight.flight_modify.ui.screens.search_screen

import com.welderel.flightmodify.PickerAction
import flight.flight_modify.ui.ModifyViewModel

internal suspend fun showMockPicker(viewModel: ModifyViewModel) {
    viewModel.openSheet(
        PickerAction.MockPicker(
            index = 0,
            onSelect = MockPickerCallback
        )
    )
}
