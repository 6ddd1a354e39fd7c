/*
 * Semantics block that sets one fixed test tag on whatever node its semantics modifier decorates;
 * as a stateless object, every use shares the same instance.
 */
package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object BasketRowItemFarePriceSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.testTag = "Rail.TicketOptions.ChosenOption.FarePrice"
        // Makes the test tag visible as the node's resource id to UI Automator.
        it.testTagsAsResourceId = true
    }
}
