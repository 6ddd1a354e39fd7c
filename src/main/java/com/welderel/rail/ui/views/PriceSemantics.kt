/*
 * Tags the price node and exposes the tag as a resource id.
 */
package com.welderel.rail.ui.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
object PriceSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Implements the function type, so it works as a semantics properties block.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "Price"
        semantics.testTagsAsResourceId = true
    }
}
