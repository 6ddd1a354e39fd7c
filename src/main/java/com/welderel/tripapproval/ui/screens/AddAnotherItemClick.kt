package com.welderel.tripapproval.ui.screens

import androidx.compose.ui.focus.FocusManager

/**
 * Click wrapper that forwards to the callback it was given, then clears focus when a focus
 * manager is given.
 */
class AddAnotherItemClick(
    private val onAddAnotherItem: () -> Unit,
    private val focusManager: FocusManager? = null
) : () -> Unit {

    override fun invoke() {
        // The item is added before focus is cleared.
        onAddAnotherItem()
        focusManager?.clearFocus(true)
    }
}
