/*
 * Setter callback that writes the chosen TASortBy into the shared sortTypeClicked MutableState.
 * Compose code that reads that state then picks up the new value.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.runtime.MutableState
import com.welderel.telnetia.optimization.ui_update.TASortBy

internal class SortScreenTypeSetter(sortTypeClicked: MutableState<TASortBy>) : (TASortBy) -> Unit {

    private var sortTypeClicked: MutableState<TASortBy> = sortTypeClicked
    override fun invoke(sortBy: TASortBy) {
        sortTypeClicked.value = sortBy
    }

}
