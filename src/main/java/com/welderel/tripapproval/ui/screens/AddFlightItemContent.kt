package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddFlightViewModel
import flight.dorrovik.Consts.CabinClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The form of one flight, wired to the view model at index.
 */
@Composable
internal fun AddFlightItemContent(
    itemCount: Int,
    item: AddFlightDetails,
    formattedDate: String,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    viewModel: TripApprovalAddFlightViewModel,
    coroutineScope: CoroutineScope,
    index: Int,
    expandedState: MutableState<Boolean>,
    flightState: State<List<AddFlightDetails>>,
    classState: State<List<CabinClass>>,
    addItemState: State<Boolean>,
    cabinClassText: State<String>,
    scope: CoroutineScope,
    scrollState: ScrollState,
) {
    // The row counts as last when itemCount reaches the list size. For example, itemCount 3
    // with 3 flights gives true, and 2 with 3 gives false.
    val isLastItem = itemCount >= flightState.value.size
    // Each callback captures this row's index, so edits go to this flight only. The CTA path
    // adds a flight made from the first one instead.
    AddFLightItem(
        showBottomSeparator = isLastItem,
        updateUIExpandedState = expandedState.value,
        addFlightDetails = item,
        travelerDate = formattedDate,
        isAddFlightItemVisible = addItemState.value,
        cabinClasses = classState.value,
        flightFromLauncherResult = { intent -> viewModel.setDepartureAirport(index, intent) },
        flightToLauncherResult = { intent -> viewModel.setArrivalAirport(index, intent) },
        flightDateResult = { date -> viewModel.updateFlightDate(index, date) },
        cabinClassResult = { newText -> viewModel.updateCabinClass(index, newText.toString()) },
        addAnotherFlight = {
            scope.launch {
                // The steps run in order inside one coroutine: the expanded flag flips, then
                // a flight is added. The suspending scrollTo is why this runs in scope.
                expandedState.value = !expandedState.value
                viewModel.addFlight()
                // The scroll runs only after addFlight returns, and moves to the end of
                // the scrollable content.
                scrollState.scrollTo(scrollState.maxValue)
            }
        },
        focusManager = focusManager,
        focusRequester = focusRequester,
        tripApprovalAddFlightViewModel = viewModel,
        coroutineScope = coroutineScope,
        listIndexChange = index,
        selectedCabinClass = cabinClassText.value,
    )
}
