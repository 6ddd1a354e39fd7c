/*
 * Sets the tab title's accessibility description to the given text and gives the tab a traversal
 * index of -1.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.traversalIndex

class TabTitleSemantics(
    private val tabTitle: String,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = tabTitle
        // A negative index places this node before siblings with the default index of 0 in
        // screen-reader order.
        semantics.traversalIndex = -1.0f
    }
}
