/*
 * Semantics block that marks its node as a heading and labels it with the localized
 * accessibility_filter_tab string from AppContext. Screen readers therefore announce the filter
 * tab as a heading.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext

internal object FilterScreenModifierSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.heading()
        semantics.contentDescription = AppContext.getString(R.string.accessibility_filter_tab)
    }

}
