package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class StandardFirstTabTitleSemantics(
    private val title: String
) : (SemanticsPropertyReceiver) -> Unit {

    @OptIn(ExperimentalComposeUiApi::class)

    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // The string is the fixed prefix plus substringBefore(" ") applied to title, so each tab title
        // gives its own string.
        semanticsPropertyReceiver.testTag = "Rail.TicketOptions.Class." + title.substringBefore(" ")
        semanticsPropertyReceiver.testTagsAsResourceId = true
    }
}
