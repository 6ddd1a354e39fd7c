package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddHotelViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HotelItemContent(
    private val viewModel: TripApprovalAddHotelViewModel,
    private val itemCount: Int,
    private val item: HotelTextFieldState,
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val expandedState: MutableState<Boolean>,
    private val hotelState: State<List<HotelTextFieldState>>,
    private val onSubmitButtonState: State<Boolean>,
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
    private val index: Int
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // When the changed flags report no changed input and the composer allows skipping, the
        // previous output is kept.
        if ((changed and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    993217975,
                    changed,
                    -1,
                    "com.welderel.tripapproval.ui.screens.TripApprovalAddHotelScreen.<anonymous>.<anonymous>.<anonymous> (TripApprovalAddHotelScreen.kt:136)"
                )
            }
            val defaultCurrency = viewModel.getDefaultCurrencyCode()
            // The last-item flag is true once itemCount reaches the list size; with 3 hotels, an
            // itemCount of 3 sets it.
            AddHotelItem(
                defaultCurrency,
                item,
                isExpanded(expandedState),
                itemCount >= getHotelList(hotelState).size,
                {
                    // Toggling, appending a blank hotel and scrolling run in order in one
                    // coroutine, because scrollTo suspends.
                    scope.launch {
                        setExpanded(expandedState, !isExpanded(expandedState))
                        viewModel.addHotel(HotelTextFieldState())
                        scrollState.scrollTo(itemCount)
                    }
                },
                { data -> viewModel.updateHotelLocation(index, data) },
                { startDate, endDate -> viewModel.setDates(index, startDate, endDate) },
                { name -> viewModel.setHotelName(index, name) },
                { cost -> viewModel.setCostPerNight(index, cost) },
                getSubmitButtonState(onSubmitButtonState),
                focusRequester,
                focusManager
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
