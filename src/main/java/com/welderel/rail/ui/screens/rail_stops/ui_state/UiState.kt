/*
 * Screen state: stop entries and loading/error flags, defaulting to empty and false.
 */
package com.welderel.rail.ui.screens.rail_stops.ui_state

data class UiState(val result: List<StopState> = emptyList(), val loading: Boolean = false, val error: Boolean = false)
