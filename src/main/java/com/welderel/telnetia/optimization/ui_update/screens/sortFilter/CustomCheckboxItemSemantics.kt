/*
 * Semantics block for a checkbox item that sets its accessibility traversal order from the index
 * and a spoken description from the item name.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class CustomCheckboxItemSemantics(index: Int, itemName: String) : (SemanticsPropertyReceiver) -> Unit {

    private val index = index
    private val itemName = itemName

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Index 3 becomes traversal index 3.0f; among siblings, lower values are visited first.
        semantics.traversalIndex = index.toFloat()
        // Every "/" is replaced by " of", so a name like "1/ 3" is read as "1 of 3".
        semantics.contentDescription = itemName.replace("/", " of")
    }

}
