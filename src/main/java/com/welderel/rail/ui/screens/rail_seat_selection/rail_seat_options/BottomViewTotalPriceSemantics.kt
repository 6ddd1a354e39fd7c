/*
 * Marks a semantics node with the fixed test tag Rail.TicketOptions.ChosenOption.TotalPrice and
 * exposes that tag as a resource id. It is meant to be passed as a semantics block.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
internal object BottomViewTotalPriceSemantics :
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(
        SemanticsPropertyReceiver: SemanticsPropertyReceiver,
    ) {
        SemanticsPropertyReceiver.testTag = "Rail.TicketOptions.ChosenOption.TotalPrice"
        // This flag lets tools that look nodes up by resource id, such as UI Automator, find this
        // tag.
        SemanticsPropertyReceiver.testTagsAsResourceId = true
    }
}
