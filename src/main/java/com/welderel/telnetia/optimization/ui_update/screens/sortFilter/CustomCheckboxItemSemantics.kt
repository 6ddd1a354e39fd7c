package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.ui.semantics.Q
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.m0

/**
 * Semantics for one checkbox item, built from its index and displayed name.
 */
internal class CustomCheckboxItemSemantics(index: Int, itemName: String) : (SemanticsPropertyReceiver) -> Unit {

    private val index = index
    private val itemName = itemName

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.m0(index)
        // Every "/" in the name becomes " of". Names without a slash pass through unchanged.
        semantics.Q(itemName.replace("/", " of"))
    }

}
