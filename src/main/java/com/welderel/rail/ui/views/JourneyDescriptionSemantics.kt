/*
 * Tags the journey-description node and exposes that tag as its resource id.
 */
package com.welderel.rail.ui.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * As a single object, one instance serves every node it is applied to.
 */
@OptIn(ExperimentalComposeUiApi::class)
object JourneyDescriptionSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "JourneyDescription"
        semantics.testTagsAsResourceId = true
    }
}
