/*
 * Writes each emitted UiState into the screen's MutableState and replaces a null emission with a
 * default UiState(), so readers never see null.
 */
package com.welderel.rail.ui.screens.rail_stops

import androidx.compose.runtime.MutableState
import com.welderel.rail.ui.screens.rail_stops.ui_state.UiState
import kotlinx.coroutines.flow.FlowCollector

internal class StopsStateCollector(
    private val panelState: MutableState<UiState>,
) : FlowCollector<UiState?> {
    suspend fun updateState(state: UiState?) {
        val newState = state ?: UiState()
        this.panelState.value = newState
    }

    override suspend fun emit(value: UiState?) {
        updateState(value)
    }
}
