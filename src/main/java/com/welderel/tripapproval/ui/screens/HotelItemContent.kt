/*
 * Hands one hotel's state and the view model actions to AddHotelItem. Edits to the name, cost,
 * location and dates go to the view model with this entry's index. The add action instead appends
 * a blank hotel and scrolls the shared ScrollState to its end.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddHotelViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The body of one hotel entry: the form of AddHotelItem, wired to the view model at index.
 */
@Composable
internal fun HotelItemContent(
    viewModel: TripApprovalAddHotelViewModel,
    itemCount: Int,
    item: HotelTextFieldState,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    expandedState: MutableState<Boolean>,
    hotelState: State<List<HotelTextFieldState>>,
    onSubmitButtonState: State<Boolean>,
    scope: CoroutineScope,
    scrollState: ScrollState,
    index: Int
) {
    // Read again on every recomposition.
    val defaultCurrency = viewModel.getDefaultCurrencyCode()
    // The fourth argument is true when itemCount is at least the list size: itemCount 3 gives true
    // with 3 hotels and false with 4.
    AddHotelItem(
        defaultCurrency,
        item,
        expandedState.value,
        itemCount >= hotelState.value.size,
        {
            // Runs in scope because scrollTo suspends; the flag toggles before the hotel is added.
            scope.launch {
                expandedState.value = !expandedState.value
                viewModel.addHotel(HotelTextFieldState())
                scrollState.scrollTo(scrollState.maxValue)
            }
        },
        { data -> viewModel.updateHotelLocation(index, data) },
        { startDate, endDate -> viewModel.setDates(index, startDate, endDate) },
        { name -> viewModel.setHotelName(index, name) },
        { cost -> viewModel.setCostPerNight(index, cost) },
        onSubmitButtonState.value,
        focusRequester,
        focusManager
    )
}
