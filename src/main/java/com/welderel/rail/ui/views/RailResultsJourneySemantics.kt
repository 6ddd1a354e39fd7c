/*
 * Sets the dotted journey test tag on a node and makes it readable as a resource id.
 */
package com.welderel.rail.ui.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

// Semantics configuration that tags the whole journey card
@OptIn(ExperimentalComposeUiApi::class)
object RailResultsJourneySemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The dots are part of the tag, so lookups must use the full string.
        semantics.testTag = "Rail.Results.Journey"
        semantics.testTagsAsResourceId = true
    }
}
