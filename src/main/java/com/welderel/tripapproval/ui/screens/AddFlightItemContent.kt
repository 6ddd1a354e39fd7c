package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddFlightViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddFlightItemContent(
    private val itemCount: Int,
    private val item: AddFlightDetails,
    private val formattedDate: String,
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val viewModel: TripApprovalAddFlightViewModel,
    private val coroutineScope: CoroutineScope,
    private val index: Int,
    private val changedFlags: Int,
    private val expandedState: MutableState<Boolean>,
    private val flightState: State<*>,
    private val classState: State<*>,
    private val addItemState: State<*>,
    private val cabinClassText: State<*>,
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // Skips the whole group when the caller reports unchanged inputs and the composer allows
        // skipping.
        if ((flags and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(232680109, flags, -1, "com.welderel.tripapproval.ui.screens.TripApprovalAddFlightScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TripApprovalAddFlightScreen.kt:159)")
        }
        val itemExpanded = AddFlightSheetStates.getExpanded(expandedState)
        // The row counts as last when itemCount reaches the list size. For example, itemCount 3
        // with 3 flights gives true, and 2 with 3 gives false.
        val isLastItem = itemCount >= readListState(flightState).size
        val classListVisible = AddFlightSheetStates.getList(classState)
        val addItemEnabled = AddFlightSheetStates.getFlag(addItemState)
        val cabinClass = AddFlightSheetStates.getText(cabinClassText)
        // Each callback captures this row's index, so edits go to this flight only. The CTA path
        // duplicates the last item instead.
        renderAddFlightItem(
            isLastItem = isLastItem,
            itemExpanded = itemExpanded,
            item = item,
            formattedDate = formattedDate,
            addItemRequired = addItemEnabled,
            classListVisible = classListVisible,
            setDepartureAirport = { intent -> viewModel.setDepartureAirport(index, intent) },
            setArrivalAirport = { intent -> viewModel.setArrivalAirport(index, intent) },
            noteData = { date -> viewModel.updateFlightDate(index, date) },
            getCabinClass = { newText -> viewModel.updateCabinClass(index, newText.toString()) },
            onCtaClicked = {
                scope.launch {
                    // The steps run in order inside one coroutine: the expanded flag flips, then
                    // the last item is duplicated. The suspending scrollTo is why this runs in
                    // scope.
                    AddFlightSheetStates.setExpanded(expandedState, !AddFlightSheetStates.getExpanded(expandedState))
                    viewModel.duplicateLastItem()
                    // The scroll runs only after duplicateLastItem returns, and itemCount is the
                    // value captured when this content was built.
                    scrollState.scrollTo(itemCount)
                }
            },
            focusManager = focusManager,
            focusRequester = focusRequester,
            viewModel = viewModel,
            coroutineScope = coroutineScope,
            index = index,
            cabinClass = cabinClass,
            composer = composer,
            changed = 0x40200,
            changed1 = ((changedFlags shl 12) and 0x70000) or 0x91c0,
            defaults = 0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
