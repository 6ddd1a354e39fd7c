/*
 * Stateless semantics lambda giving its node a constant dotted test tag that UI Automator can also
 * read as a resource id.
 */
package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object DestinationRowStationsSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.testTag = "Rail.TicketOptions.Stations"
        it.testTagsAsResourceId = true
    }
}
