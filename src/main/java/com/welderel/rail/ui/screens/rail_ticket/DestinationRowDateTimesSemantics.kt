/*
 * Writes a fixed test tag into the node's semantics and exposes it as a resource id; the object
 * carries no state between uses.
 */
package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object DestinationRowDateTimesSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.testTag = "Rail.TicketOptions.DateTimes"
        it.testTagsAsResourceId = true
    }
}
