/*
 * Semantics block with an empty invoke; running it leaves the given semantics receiver without any
 * properties.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object CustomCheckboxItemClearSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(clearAndSetSemantics: SemanticsPropertyReceiver) {
    }

}
