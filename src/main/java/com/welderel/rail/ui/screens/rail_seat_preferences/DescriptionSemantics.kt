/*
 * Applied as a semantics block, this object tags the seat preferences description node with a
 * fixed test tag and exposes that tag as a resource id.
 */
package com.welderel.rail.ui.screens.rail_seat_preferences

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Semantics of the seat preferences description.
 */
internal object DescriptionSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    private const val testTagValue: String = "Rail.SeatPreferences.Description"

    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = testTagValue
        // Lets UiAutomator-style tests find the node by this tag, reported as its resource id.
        semantics.testTagsAsResourceId = true
    }
}
