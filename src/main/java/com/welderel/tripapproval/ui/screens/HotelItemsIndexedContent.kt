package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.galletix.cwttogo.R
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddHotelViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Renders one hotel entry for an indexed lazy list; every element of items must be a
 * HotelTextFieldState.
 */
@Composable
fun HotelItemsIndexedContent(
    items: List<*>,
    hotelState: State<List<HotelTextFieldState>>,
    focusManager: FocusManager,
    viewModel: TripApprovalAddHotelViewModel,
    focusRequester: FocusRequester,
    onSubmitButtonState: State<Boolean>,
    scope: CoroutineScope,
    scrollState: ScrollState,
    index: Int
) {
    // Throws ClassCastException if the element at index is any other type.
    val data = items[index] as HotelTextFieldState
    val number = index + 1

    // The first hotel is titled "Hotel"; later ones get their 1-based number, e.g. index 2
    // gives "Hotel 3".
    val title = "Hotel ".plus(if (index > 0) "$number" else "")
    // The last hotel in the list starts expanded. Created only on first composition of this
    // slot, so hotelState size is read once; e.g. with 3 hotels, index 2 gives 3 >= 3.
    // This one flag drives the arrow icon, the expanded state and the body below.
    val showDeleteIcon = remember { mutableStateOf(number >= hotelState.value.size) }

    val iconExpand: Int = if (showDeleteIcon.value) {
        R.drawable.ic_arrow_up_orange
    } else {
        R.drawable.ic_arrow_down
    }

    // HotelItemContent gets the same state object, so toggles in the header and the body stay
    // in sync.
    TripApprovalDetailsItem(
        title = title,
        onClick = ExpandedToggleAction(focusManager, showDeleteIcon),
        icon = R.drawable.ic_lobby_hotels,
        arrowResource = iconExpand,
        isHighlighted = showDeleteIcon.value
    ) {
        HotelItemContent(
            viewModel,
            number,
            data,
            focusRequester,
            focusManager,
            showDeleteIcon,
            hotelState,
            onSubmitButtonState,
            scope,
            scrollState,
            index
        )
    }
}
