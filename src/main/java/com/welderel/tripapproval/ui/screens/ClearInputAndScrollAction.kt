/*
 * Action behind an entry's add button. In a coroutine of the given scope, it flips the entry's
 * expanded flag, appends an empty car to the view model, and then scrolls to the bottom.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ClearInputAndScrollAction(
    private val scope: CoroutineScope,
    private val viewModel: TripApprovalAddCarViewModel,
    private val scrollState: ScrollState,
    private val itemCount: Int,
    private val expandedStateDelegate: MutableState<Boolean>
) : () -> Job {
    override fun invoke(): Job {
        // scrollTo suspends, so these steps need a coroutine. The lambda in CarItemDetailsContent
        // discards the returned Job.
        return scope.launch {
            expandedStateDelegate.value = !expandedStateDelegate.value
            viewModel.addCarField(CarTextFieldState())
            scrollState.scrollTo(scrollState.maxValue)
        }
    }
}
