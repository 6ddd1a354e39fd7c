/*
 * Semantics block with an empty invoke; applying it sets no property on the given receiver.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object FilterScreenModifierClearSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(clearAndSetSemantics: SemanticsPropertyReceiver) {
    }

}
