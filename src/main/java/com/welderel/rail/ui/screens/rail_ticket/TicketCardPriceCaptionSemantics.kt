/*
 * Gives its node a short, unprefixed constant test tag and exposes it as a resource id; one shared
 * stateless instance.
 */
package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object TicketCardPriceCaptionSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.testTag = "PriceCaption"
        it.testTagsAsResourceId = true
    }
}
