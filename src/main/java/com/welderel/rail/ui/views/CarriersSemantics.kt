/*
 * Marks the carriers element with a test tag that is also exposed as a resource id.
 */
package com.welderel.rail.ui.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * The opt-in is required because testTagsAsResourceId is experimental.
 */
@OptIn(ExperimentalComposeUiApi::class)
object CarriersSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "Carriers"
        semantics.testTagsAsResourceId = true
    }
}
