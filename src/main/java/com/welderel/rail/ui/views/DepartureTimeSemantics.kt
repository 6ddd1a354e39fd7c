package com.welderel.rail.ui.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Semantics configuration that tags the departure time and exposes the tag as a resource id.
 */
@OptIn(ExperimentalComposeUiApi::class)
object DepartureTimeSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "DepartureTime"
        // Exposes this tag, and the tags of descendant nodes, as the resource id seen by UI
        // Automator.
        semantics.testTagsAsResourceId = true
    }
}
