/*
 * Renders one car entry of the add-car form. CarItemContent reads the view model's locations and
 * save-enabled flows and keeps a remembered expanded flag, then passes both, with the shared car
 * list state, to CarItemDetailsContent. CarItemDetailsContent ties the entry's index to small
 * action objects that write each field back to the view model, and passes the current state values
 * to addCarItems. The expanded flag is shared: the header toggles it, and the add action flips it
 * before appending a new car.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.galletix.cwttogo.R
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * One car entry of the indexed lazy list: a header that expands and collapses the entry, and the
 * entry's form below it.
 */
@Composable
internal fun CarItemContent(
    items: List<CarTextFieldState>,
    viewModel: TripApprovalAddCarViewModel,
    carState: State<List<CarTextFieldState>>,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    scope: CoroutineScope,
    scrollState: ScrollState,
    index: Int
) {
    val item = items[index]
    val carIndex = index + 1
    // Only entries after the first are numbered. Index 0 gives "Car " with a trailing space, and
    // index 1 gives "Car 2".
    val title = "Car ${if (index > 0) carIndex else ""}"
    val locations = viewModel.locationsState.collectAsState()
    val saveEnabled = viewModel.saveEnabledState.collectAsState()

    // Cars added beyond the current list start expanded
    val isExpanded: MutableState<Boolean> = remember {
        // The flag is computed only on first composition. With 3 cars, index 2 gives carIndex 3 >=
        // 3, so it starts open, while indexes 0 and 1 give 1 and 2 and start closed.
        mutableStateOf(carIndex >= carState.value.size)
    }

    val carDrawableIcon = if (isExpanded.value) {
        R.drawable.ic_arrow_up_orange
    } else {
        R.drawable.ic_arrow_down
    }

    val toggle = isExpanded.value

    // Keyed on the remembered state object, which stays the same, so one toggle action lives as
    // long as the entry.
    val onToggle = remember(isExpanded) {
        ToggleExpandedAction(isExpanded)
    }

    TripApprovalDetailsItem(
        title = title,
        onClick = onToggle,
        icon = R.drawable.ic_car_ready,
        arrowResource = carDrawableIcon,
        isHighlighted = toggle
    ) {
        CarItemDetailsContent(
            viewModel = viewModel,
            item = item,
            itemCount = carIndex,
            focusRequester = focusRequester,
            focusManager = focusManager,
            expandedStateDelegate = isExpanded,
            carClassStateDelegate = locations,
            carStateDelegate = carState,
            scope = scope,
            scrollState = scrollState,
            index = index,
            addItemStateDelegate = saveEnabled
        )
    }
}

/**
 * Builds the add action and the per-index setter actions, and hands the unwrapped state values to
 * addCarItems.
 */
@Composable
internal fun CarItemDetailsContent(
    viewModel: TripApprovalAddCarViewModel,
    item: CarTextFieldState,
    itemCount: Int,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    expandedStateDelegate: MutableState<Boolean>,
    carClassStateDelegate: State<List<String>>,
    carStateDelegate: State<List<CarTextFieldState>>,
    scope: CoroutineScope,
    scrollState: ScrollState,
    index: Int,
    addItemStateDelegate: State<Boolean>
) {
    val onAddItem = ClearInputAndScrollAction(
        scope = scope,
        viewModel = viewModel,
        scrollState = scrollState,
        itemCount = itemCount,
        expandedStateDelegate = expandedStateDelegate
    )
    // The fifth argument is true only for the last entry, because itemCount is index + 1.
    addCarItems(
        viewModel.defaultCurrencyCode,
        item,
        expandedStateDelegate.value,
        carClassStateDelegate.value,
        itemCount >= carStateDelegate.value.size,
        { onAddItem() },
        SetPickupLocationAction(viewModel, index),
        SetDropOffLocationAction(viewModel, index),
        SetDatesAction(viewModel, index),
        SetCarTypeAction(viewModel, index),
        SetCostOfRentalAction(viewModel, index),
        addItemStateDelegate.value,
        focusRequester,
        focusManager
    )
}
