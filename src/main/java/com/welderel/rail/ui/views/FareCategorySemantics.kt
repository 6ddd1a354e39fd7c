/*
 * Tags the fare-category node and exposes the tag as a resource id for tests outside Compose.
 */
package com.welderel.rail.ui.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
object FareCategorySemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Matching is by exact string, so renaming it breaks tag lookups.
        semantics.testTag = "FareCategory"
        semantics.testTagsAsResourceId = true
    }
}
