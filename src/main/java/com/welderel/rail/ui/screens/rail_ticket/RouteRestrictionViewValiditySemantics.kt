/*
 * Applies the same short tag string as PermittedTicketViewValiditySemantics, so searching by this
 * tag alone can match nodes from either.
 */
package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object RouteRestrictionViewValiditySemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.testTag = "Validity"
        it.testTagsAsResourceId = true
    }
}
