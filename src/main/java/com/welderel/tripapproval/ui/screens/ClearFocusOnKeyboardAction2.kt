/*
 * Keyboard action that drops the scope argument and clears focus with force = true, ending editing
 * on the IME action.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class ClearFocusOnKeyboardAction2(
    private val focusManager: FocusManager,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) = focusManager.clearFocus(force = true)
}
