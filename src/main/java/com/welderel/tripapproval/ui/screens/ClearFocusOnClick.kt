/*
 * Click callback that clears focus with force = true, so the focused element cannot hold on to it.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.ui.focus.FocusManager

private class ClearFocusOnClick(private val focusManager: FocusManager) : Function0<Unit> {
    override fun invoke() {
        focusManager.clearFocus(true)
    }
}
