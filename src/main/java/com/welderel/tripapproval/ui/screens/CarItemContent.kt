package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Composable body for one car entry. Every callback it builds is bound to this entry's index, so
 * edits only reach that entry.
 */
internal class CarItemContent(
    private val viewModel: TripApprovalAddCarViewModel,
    private val item: CarTextFieldState,
    private val itemCount: Int,
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val expandedStateDelegate: MutableState<Boolean>,
    private val carClassStateDelegate: State<*>,
    private val carStateDelegate: State<*>,
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
    private val index: Int,
    private val addItemStateDelegate: State<*>
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // When the change flags show that no parameter changed and the composer allows skipping,
        // the body is not run and the previous output stays.
        if ((changed and 0x0B) == 0x02 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and trace end use the same check, so they always run as a pair.
            if (isTraceInProgress()) {
                traceEventStart(
                    442171895,
                    changed,
                    -1,
                    "com.welderel.tripapproval.ui.screens.TripApprovalAddCarScreen.<anonymous>.<anonymous>.<anonymous> (TripApprovalAddCarScreen.kt:120)"
                )
            }

            // isLastItem is true once itemCount reaches the car list size. For example, itemCount
            // 3 with 3 cars gives true. The same itemCount is also the scroll target for
            // onAddItem.
            addCarItems(
                baseCurrency = viewModel.defaultCurrencyCode,
                currentList = item,
                isExpanded = TripApprovalAddCarScreenStates.isExpanded(expandedStateDelegate),
                currentCarClass = TripApprovalAddCarScreenStates.unwrapCarClass(carClassStateDelegate),
                isLastItem = itemCount >= carListOf(carStateDelegate).size,
                onAddItem = ClearInputAndScrollAction(
                    scope = scope,
                    viewModel = viewModel,
                    scrollState = scrollState,
                    itemCount = itemCount,
                    expandedStateDelegate = expandedStateDelegate
                ),
                navigateToPickupLocation = SetPickupLocationAction(viewModel, index),
                navigateToDropOffLocation = SetDropOffLocationAction(viewModel, index),
                navigateToDates = SetDatesAction(viewModel, index),
                showCarTypePopupMenu = SetCarTypeAction(viewModel, index),
                onCostRentalChanged = SetCostOfRentalAction(viewModel, index),
                addItem = TripApprovalAddCarScreenStates.unwrapAddItem(addItemStateDelegate),
                focusRequester = focusRequester,
                focusManager = focusManager,
                composer = composer,
                changed = 0x1040,
                0x1180
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
