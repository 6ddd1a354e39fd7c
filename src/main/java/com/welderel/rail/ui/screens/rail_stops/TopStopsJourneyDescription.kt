/*
 * A reusable semantics block that tags the journey description node so UI tests can locate it.
 */
package com.welderel.rail.ui.screens.rail_stops

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object TopStopsJourneyDescription : (SemanticsPropertyReceiver) -> Unit {

    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "Rail.ViewStops.JourneyDescription"
        // Lets tools that match Android resource IDs find this node by its tag.
        receiver.testTagsAsResourceId = true
    }
}
