/*
 * Keyboard action handler that ignores its KeyboardActionScope and forcibly clears focus from the
 * current field.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

private class KeyboardDoneAction(private val focusManager: FocusManager) :
    Function1<KeyboardActionScope, Unit> {

    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        focusManager.clearFocus(force = true)
    }

}
