/*
 * Wraps an add-item callback as a function object that also drops focus.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.ui.focus.FocusManager

internal class AddAnotherItemAction(
    private val onAddAnotherItem: () -> Unit,
    private val focusManager: FocusManager,
) : () -> Unit {
    override fun invoke() {
        onAddAnotherItem()
        // Runs after the callback, and force = true clears focus even if the focused element would
        // keep it.
        focusManager.clearFocus(force = true)
    }
}
