/*
 * Used as a semantics lambda, it marks the no-options text with its own test tag, so tests can
 * find that text apart from the no-options image.
 */
package com.welderel.rail.ui.screens.rail_seat_preferences

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Semantics of the text shown when no seat options are available.
 */
internal object NoOptionsTextSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    private const val testTagValue: String = "Rail.SeatPreferences.NoOptionsText"

    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = testTagValue
        // Set together with the tag so that UiAutomator-style tests also see the tag as the node's
        // resource id.
        semantics.testTagsAsResourceId = true
    }
}
