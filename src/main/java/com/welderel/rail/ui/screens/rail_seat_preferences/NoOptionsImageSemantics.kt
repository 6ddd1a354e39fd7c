/*
 * Tags the image shown when no seat options exist: invoking it on a semantics receiver sets a
 * fixed test tag and publishes that tag as a resource id.
 */
package com.welderel.rail.ui.screens.rail_seat_preferences

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Semantics of the image shown when no seat options are available.
 */
internal object NoOptionsImageSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    private const val testTagValue: String = "Rail.SeatPreferences.NoOptionsImage"

    /**
     * Opt-in is needed because testTagsAsResourceId is an experimental Compose UI API.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = testTagValue
        semantics.testTagsAsResourceId = true
    }
}
