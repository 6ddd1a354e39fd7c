/*
 * Stateless semantics block that labels its node with one constant test tag and publishes that tag
 * as the resource id for UI Automator lookups.
 */
package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object BasketRowItemFareTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.testTag = "Rail.TicketOptions.ChosenOption.FareTitle"
        it.testTagsAsResourceId = true
    }
}
