/*
 * Tags the replaced-by message node and exposes that tag as its Android resource id.
 */
package com.welderel.rail.ui.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
object ReplacedByMessageSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "ReplacedByMessage"
        // Lets UI Automator and similar tools locate it by resource id.
        semantics.testTagsAsResourceId = true
    }
}
