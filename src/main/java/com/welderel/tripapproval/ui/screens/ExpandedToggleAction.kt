/*
 * Flips the shared expanded flag, then clears focus with force, so even a field resisting release
 * loses focus.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

internal class ExpandedToggleAction(
    private val focusManager: FocusManager,
    private val expandedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expandedState.value = !expandedState.value
        focusManager.clearFocus(true)
    }
}
