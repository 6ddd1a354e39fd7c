/*
 * Semantics object that applies a fixed, dotted test tag to its node; because it holds no state,
 * the same instance serves every composition.
 */
package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object BottomViewTotalPriceSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.testTag = "Rail.TicketOptions.ChosenOption.TotalPrice"
        // Without this flag the tag is only visible to Compose test rules, not as a resource id.
        it.testTagsAsResourceId = true
    }
}
