/*
 * Toggles the shared expanded flag, then clears focus; as a () -> Unit, it can be passed directly
 * as a click callback.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/** Toggles expansion and clears focus. */
internal class ExpandToggleClick(
    private val focusManager: FocusManager,
    private val expandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expandedState.value = !expandedState.value
        // Passing true forces focus off even if the focused field would keep it.
        focusManager.clearFocus(true)
    }
}
