package com.welderel.rail.ui.activities.rail_booking

import androidx.compose.runtime.MutableState

/**
 * Writes the loading flag into the given state.
 */
internal class LoadingStateUpdater(
    private val loadingState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Writing a Compose state schedules recomposition of anything that reads it.
        loadingState.value = value
    }
}
