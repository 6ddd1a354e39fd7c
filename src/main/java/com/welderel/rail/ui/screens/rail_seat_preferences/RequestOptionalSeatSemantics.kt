/*
 * Semantics block for the optional seat request switcher: invoking it stamps the node with a fixed
 * test tag and makes that tag visible as a resource id.
 */
package com.welderel.rail.ui.screens.rail_seat_preferences

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Semantics of the optional seat request switcher.
 */
internal object RequestOptionalSeatSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    private const val testTagValue: String = "Rail.SeatPreferences.RequestOptionalSeat"

    /**
     * The experimental opt-in is needed only for the testTagsAsResourceId assignment below, not
     * for testTag.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = testTagValue
        semantics.testTagsAsResourceId = true
    }
}
