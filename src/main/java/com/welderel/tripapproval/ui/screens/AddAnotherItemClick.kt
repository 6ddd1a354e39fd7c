package com.welderel.tripapproval.ui.screens

import androidx.compose.ui.focus.FocusManager

private class AddAnotherItemClick(
    private val onAddAnotherItem: () -> Unit,
    private val focusManager: FocusManager
) : Function0<Unit> {

    override fun invoke() {
        // The item is added before focus is cleared.
        onAddAnotherItem()
        focusManager.clearFocus(true)

    }

}
