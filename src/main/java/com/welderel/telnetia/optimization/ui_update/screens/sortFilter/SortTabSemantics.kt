/*
 * Marks the sort tab as a heading for accessibility services. It also gives the tab a spoken
 * description loaded from string resources through the app context.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext

object SortTabSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.heading()
        semantics.contentDescription = AppContext.getString(R.string.accessibility_sort_tab)
    }
}
