/*
 * Gives the train-number node its test tag and exposes the tag as a resource id.
 */
package com.welderel.rail.ui.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * The opt-in covers the experimental testTagsAsResourceId property set below.
 */
@OptIn(ExperimentalComposeUiApi::class)
object TrainNumberSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "TrainNumber"
        semantics.testTagsAsResourceId = true
    }
}
