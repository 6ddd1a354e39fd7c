/*
 * Sets a constant test tag on the decorated semantics node and also exposes it as a resource id,
 * so UI Automator can locate the node.
 */
package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object BottomViewContinueSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.testTag = "Rail.TicketOptions.Continue"
        it.testTagsAsResourceId = true
    }
}
