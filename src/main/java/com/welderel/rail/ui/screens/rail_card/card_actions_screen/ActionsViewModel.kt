/*
 * Holds the actions the actions screen lists; the list starts empty and changes only through
 * setActions.
 */
package com.welderel.rail.ui.screens.rail_card.card_actions_screen

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ActionsViewModel : ViewModel() {
    private val _actions = MutableStateFlow<List<ActionItem>>(listOf())

    val actions: StateFlow<List<ActionItem>> get() = _actions

    /**
     * Replaces the whole list at once, which collectors then receive.
     */
    fun setActions(actions: List<ActionItem>) {
        _actions.value = actions
    }
}
