/*
 * Renders the add-flight form as a lazy list with one collapsible section per entry in
 * flightState, each filled by AddFlightItemContent through a composable lambda. Tapping a section
 * header clears focus and flips that item's expanded flag, which also sets the arrow icon and
 * highlight. The view model supplies the form-validity, airport and cabin-class flows and the date
 * formatting used by every section. After the last flight the list adds the trip-cost and submit
 * block, whose callbacks send edits, validation, state clearing and back navigation to the view
 * model and NavController.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.galletix.cwttogo.R
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.tripapproval.ui.screens.state.AddFlightUIState
import com.welderel.tripapproval.ui.screens.state.GenericTextFieldState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddFlightViewModel
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

import flight.dorrovik.Consts.CabinClass
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope

// Clears focus and flips the expanded state of a flight section.
private fun flightDetailsToggle(
    focusManager: FocusManager,
    expanded: MutableState<Boolean>
) {
    // Focus is cleared before the flag flips, so no text field inside a collapsing section keeps
    // focus.
    focusManager.clearFocus()
    expanded.value = !expanded.value
}

/**
 * Returns the lambda instead of composing directly, so the same arguments can be handed to
 * TripApprovalDetailsItem as its segmentItem content.
 */
private fun flightItemBody(
    position: Int,
    details: AddFlightDetails,
    flightDate: String,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    viewModel: TripApprovalAddFlightViewModel,
    coroutineScope: CoroutineScope,
    index: Int,
    expanded: MutableState<Boolean>,
    flightState: State<List<AddFlightDetails>>,
    airports: State<List<CabinClass>>,
    formValid: State<Boolean>,
    cabinClass: State<String>,
    scope: CoroutineScope,
    scrollState: ScrollState
): @Composable () -> Unit = {
    AddFlightItemContent(
        position, details, flightDate, focusManager, focusRequester, viewModel, coroutineScope, index,
        expanded, flightState, airports, formValid, cabinClass, scope, scrollState
    )
}

/** Composable body for [TripApprovalAddFlightScreen]. */
@Suppress("FunctionName")
@Composable
fun AddFlightScreenContent(
    flightState: State<List<AddFlightDetails>>,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    coroutineScope: CoroutineScope,
    scope: CoroutineScope,
    scrollState: ScrollState,
    viewModel: TripApprovalAddFlightViewModel,
    validationState: State<AddFlightUIState?>,
    totalTripCost: State<GenericTextFieldState<BigDecimal>>,
    onSubmitButtonState: State<Boolean>,
    navController: NavController
) {
    // The fading edge is drawn from the scrollState passed in by the caller.
    LazyColumn(
        modifier = Modifier.fillMaxSize()
            .verticalFadingEdge(scrollState, 16.dp, ThemeColors.getColor15())
            .focusRequester(focusRequester)
    ) {
        // index is zero-based; position is the one-based number shown to the user.
        itemsIndexed(flightState.value) { index, details ->
            val position = index + 1
            // Only the last flight starts expanded: with three flights, positions 1 and 2 fail
            // 1>=3 and 2>=3, and position 3 passes. The value is remembered, so a section keeps
            // its state when later flights are appended.
            val expanded = remember { mutableStateOf(position >= flightState.value.size) }
            val iconRightId = if (expanded.value) R.drawable.ic_arrow_up_orange else R.drawable.ic_arrow_down
            val formValid = viewModel.formValidState.collectAsState()
            val airports = viewModel.airportLocations.collectAsState()
            // A null formatted date becomes an empty string.
            val flightDate = viewModel.formatDate(details.flightDate).orEmpty()
            val cabinClass = viewModel.cabinClassState.collectAsState()
            // The first title is "Flight " with no number; index 1 gives "Flight 2".
            TripApprovalDetailsItem(
                "Flight " + if (index > 0) position.toString() else "",
                onClick = { flightDetailsToggle(focusManager, expanded) },
                icon = R.drawable.ic_tripapproval_flight_icon_black,
                arrowResource = iconRightId,
                isHighlighted = expanded.value,
                segmentItem = flightItemBody(position, details, flightDate, focusManager, focusRequester, viewModel, coroutineScope, index, expanded, flightState, airports, formValid, cabinClass, scope, scrollState)
            )

            // The cost and submit block appears only once, under the last flight; an empty list
            // shows neither flights nor this block.
            if (position >= flightState.value.size) {
                val addFlightUIState = validationState.value
                val currencyName = viewModel.defaultCurrencyCode
                val displayTotalTripCost = totalTripCost.value.textToDisplay
                val isSubmitLoaded = onSubmitButtonState.value
                // Cost edits, submit, clearing the validation state and leaving the screen are
                // forwarded here to the view model and NavController.
                AddTripRequestCost(
                    Modifier.fillMaxWidth().wrapContentSize(Alignment.Center, false).padding(20.dp),
                    currencyName,
                    displayTotalTripCost,
                    isSubmitLoaded,
                    { text: String -> viewModel.updateTotalCost(text) },
                    { viewModel.validateAndSave() },
                    addFlightUIState,
                    { viewModel.clearUiState() },
                    { navController.popBackStack() },
                    focusManager,
                    focusRequester
                )
            }
        }
    }
}
