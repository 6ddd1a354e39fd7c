/*
 * Opens the time picker sheet at index 12 with TimePickerCallback as the handler; being suspend,
 * it must be called from a coroutine.
 */
package flight.flight_modify.ui.screens.search_screen

import com.welderel.flightmodify.PickerAction
import flight.flight_modify.ui.ModifyViewModel

internal suspend fun showTimePickerSheet(viewModel: ModifyViewModel) {
    viewModel.openSheet(
        PickerAction.TimePickerSheet(
            index = 12,
            onSelect = TimePickerCallback
        )
    )
}
