/*
 * Tags a semantics node as the arrival station and publishes that tag as its Android resource id.
 */
package com.welderel.rail.ui.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
object ArrivalStationSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Lookups by tag must match this string exactly.
        semantics.testTag = "ArrivalStation"
        semantics.testTagsAsResourceId = true
    }
}
