/*
 * Keyboard action handler that ignores its KeyboardActionScope and force-clears focus when the IME
 * action fires.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class ClearFocusOnKeyboardAction(
    private val focusManager: FocusManager,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) = focusManager.clearFocus(force = true)
}
