/*
 * Supplies an empty semantics block that sets no properties on the receiver it is given.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object ClearAndSetSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) { }
}
