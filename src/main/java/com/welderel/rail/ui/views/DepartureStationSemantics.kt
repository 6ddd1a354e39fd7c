/*
 * Gives the departure-station node a fixed test tag and exposes it as a resource id.
 */
package com.welderel.rail.ui.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
object DepartureStationSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Receives the node's semantics receiver and sets both properties on it.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "DepartureStation"
        semantics.testTagsAsResourceId = true
    }
}
