/*
 * Holds the screen title as a read-only StateFlow that starts from the Tickets destination title.
 * updateTitle swaps in a new title.
 */
package com.welderel.rail.ui.screens.rail_tickets

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RailTicketsMainViewModel : ViewModel() {

    data class RailTicketsMainState(val title: String)

    private val mutableState =
        MutableStateFlow(
            RailTicketsMainState(
                title = RailTicketsDestinations.Tickets.title
            )
        )

    val state = mutableState.asStateFlow()

    fun updateTitle(title: String) {
        /**
         * An equal title emits nothing, because StateFlow drops values equal to the current one.
         */
        mutableState.update { state ->
            state.copy(
                title = title
            )
        }
    }
}
