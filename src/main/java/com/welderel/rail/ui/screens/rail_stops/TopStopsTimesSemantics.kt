/*
 * Tags a node as Rail.ViewStops.Times and turns on testTagsAsResourceId, so UI Automator tests can
 * find the node by that tag as its resource id.
 */
package com.welderel.rail.ui.screens.rail_stops

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object TopStopsTimesSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "Rail.ViewStops.Times"
        semantics.testTagsAsResourceId = true
    }
}
