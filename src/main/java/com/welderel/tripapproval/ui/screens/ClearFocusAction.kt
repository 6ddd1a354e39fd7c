/*
 * Function object that force-clears focus when invoked, for use as a click handler.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.ui.focus.FocusManager

internal class ClearFocusAction(
    private val focusManager: FocusManager,
) : () -> Unit {
    override fun invoke() = focusManager.clearFocus(force = true)
}
