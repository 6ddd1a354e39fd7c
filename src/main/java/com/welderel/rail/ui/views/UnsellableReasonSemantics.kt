/*
 * Tags the unsellable-reason node and exposes the tag as a resource id.
 */
package com.welderel.rail.ui.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
object UnsellableReasonSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Tag lookups must use exactly this string, with the same letter case.
        semantics.testTag = "UnsellableReason"
        semantics.testTagsAsResourceId = true
    }
}
