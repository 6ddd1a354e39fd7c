/*
 * Tags a semantics node as the arrival time and publishes that tag as its Android resource id.
 */
package com.welderel.rail.ui.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
object ArrivalTimeSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "ArrivalTime"
        // Lets UI Automator find the node by resource id.
        semantics.testTagsAsResourceId = true
    }
}
