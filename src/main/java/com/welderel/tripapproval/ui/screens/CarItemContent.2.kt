package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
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

private class CarItemContent(
    private val items: List<CarTextFieldState>,
    private val viewModel: TripApprovalAddCarViewModel,
    private val carState: State<List<CarTextFieldState>>,
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val scope: CoroutineScope,
    private val scrollState: ScrollState
) {
    @Composable
    operator fun invoke(receiver: LazyItemScope, index: Int) {
        val item = items[index]
        val carIndex = index + 1
        // Index 0 yields "Car " with a trailing space and no number, while later cars are numbered
        // from 2: index 1 gives "Car 2".
        val title = "Car ${if (index > 0) carIndex else ""}"
        val locations = viewModel.locationsState.collectAsState()
        val saveEnabled = viewModel.saveEnabledState.collectAsState()

        // Cars added beyond the current list start expanded
        val isExpanded: MutableState<Boolean> = remember {
            // Computed only on first composition of this item. With 3 cars, index 2 has carIndex 3
            // >= 3 and starts expanded, while indices 0 and 1 start collapsed.
            mutableStateOf(carIndex >= carState.value.size)
        }

        val carDrawableIcon = if (isExpanded.value) {
            R.drawable.ic_arrow_up_orange
        } else {
            R.drawable.ic_arrow_down
        }

        // Read here so this item recomposes when the expanded flag flips.
        val toggle = isExpanded.value

        // Keyed on the remembered state object itself, which never changes, so one toggle instance
        // is kept for the life of the item.
        val onToggle = remember(isExpanded) {
            CarExpandToggle(isExpanded)
        }

        tripApprovalDetailsItem(
            label = title,
            onClicked = onToggle,
            drawableIcon = R.drawable.ic_car_ready,
            carDrawableIcon = carDrawableIcon,
            isExpandable = toggle,
            modifier = CarItemDetailsContent(
                viewModel = viewModel,
                item = item,
                carIndex = carIndex,
                focusRequester = focusRequester,
                focusManager = focusManager,
                isExpanded = isExpanded,
                locations = locations,
                carState = carState,
                scope = scope,
                scrollState = scrollState,
                index = index,
                saveEnabled = saveEnabled
            )
        )
    }
}
