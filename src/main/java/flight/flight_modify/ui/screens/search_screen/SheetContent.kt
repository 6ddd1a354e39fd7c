package flight.flight_modify.ui.screens.search_screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welderel.flightmodify.PickerAction

import flight.flight_modify.ui.ModifyViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Body of the search form's bottom sheet. It draws SheetLayout only while a picker action is
 * pending; a picked or cancelled value closes the sheet through the view model's closeSheet, which
 * also clears the pending request.
 */
@Composable
internal fun SheetContent(
    currentSheet: PickerAction?,
    viewModel: ModifyViewModel,
    timePickedValue: MutableState<String?>,
    cabinClassPickerValue: MutableState<String?>,
    viewModelSearch: FlightDirectionViewModel,
    onDateClick: () -> Unit,
    coroutineScope: CoroutineScope,
) {
    // Drawn before the null check, so the sheet has content even with no picker.
    Spacer(Modifier.height(1.dp))
    if (currentSheet != null) {
        // Built anew on each pass; unlike the date forwarder, it is not remembered.
        val onPicked = LaunchCloseSheet(coroutineScope = coroutineScope, viewModel = viewModel)
        // Remembered forwarder, recreated only when onDateClick changes
        val onDateClickForwarder = remember(onDateClick) { DateClickForwarder(onDateClick = onDateClick) }
        SheetLayout(viewModel, currentSheet, timePickedValue, cabinClassPickerValue, viewModelSearch, onPicked, onDateClickForwarder)
    }
}
