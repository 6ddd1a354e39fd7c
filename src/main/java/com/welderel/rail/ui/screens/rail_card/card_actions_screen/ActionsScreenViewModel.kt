/*
 * Keeps the current list of action items as a read-only state flow for the UI, and setActions
 * replaces the whole list at once.
 */
package com.welderel.rail.ui.screens.rail_card.card_actions_screen

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ActionsScreenViewModel : ViewModel() {
    private val _actions = MutableStateFlow<List<ActionItem>>(emptyList())
    val actions: StateFlow<List<ActionItem>> get() = _actions

    fun setActions(actions: List<ActionItem>) {
        _actions.value = actions
    }
}
