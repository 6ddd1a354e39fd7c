package flight.flight_modify.ui.screens.search_screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welderel.flightmodify.PickerAction

import flight.flight_modify.ui.ModifyViewModel

import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Spacer

internal class SheetContent(
    private val currentSheetState: androidx.compose.runtime.State<PickerAction?>,
    private val viewModel: ModifyViewModel,
    private val timePickedValue: androidx.compose.runtime.MutableState<Any?>,
    private val cabinClassPickerValue: androidx.compose.runtime.MutableState<Any?>,
    private val viewModelSearch: FlightDirectionViewModel,
    private val onDateClick: () -> Unit,
    private val dirty: Int,
    private val coroutineScope: CoroutineScope,
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * Rendered by the sheet column, it draws SheetLayout only while currentSheetState holds a
     * picker action.
     */
    override fun invoke(receiver: ColumnScope, composer: Composer, changed: Int) {
        // Skips only when the masked changed bits equal 16 and the composer allows skipping;
        // earlier output is kept.
        if ((changed and 0x51) == 16 && composer.skipping) { composer.skipToGroupEnd(); return }
        // Tracing start and end both check isTraceInProgress, so they stay paired.
        if (isTraceInProgress()) { traceEventStart(1183466344, changed, -1, "flight.flight_modify.ui.screens.search_screen.ModifySearchFlightsScreen.<anonymous>.<anonymous> (ModifySearchFlightsScreen.kt:91)") }
        // Drawn before the null check, so the spacer appears even with no sheet.
        Spacer(SizeKt.i(Modifier, 1.dp), composer, 6)
        val pickerAction = readScreen(currentSheetState)
        if (pickerAction != null) {
            // Built anew on each pass; unlike the date forwarder, it is not remembered.
            val onPicked = LaunchCloseSheet(coroutineScope = coroutineScope, viewModel = viewModel)
            // Remembered forwarder, recreated only when onDateClick changes
            composer.startReplaceableGroup(1157296644)
            val dateClickChanged = composer.changed(onDateClick)
            var onDateClick0 = composer.rememberedValue()
            // Composer.Empty means nothing is stored yet, as on first composition.
            if (dateClickChanged || onDateClick0 == Composer.Empty) {
                onDateClick0 = DateClickForwarder(onDateClick = onDateClick)
                composer.updateRememberedValue(onDateClick0)
            }
            composer.endReplaceableGroup()
            // This group stores only a DateClickForwarder, so the cast holds.
            SheetLayout(viewModel, pickerAction, timePickedValue, cabinClassPickerValue, viewModelSearch, onPicked, onDateClick0 as () -> Unit, composer, 33160)
        }
        if (isTraceInProgress()) { traceEventEnd() }
    }
}
