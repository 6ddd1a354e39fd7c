package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.runtime.z0
import com.welderel.telnetia.optimization.ui_update.TASortBy

internal class SortScreenTypeSetter(sortTypeClicked: z0<TASortBy>) : (TASortBy) -> Unit {

    private var sortTypeClicked: z0<TASortBy> = sortTypeClicked
    override fun invoke(sortBy: TASortBy) {
        // Replaces the current choice, and the most recent call always wins.
        sortTypeClicked.value = sortBy
    }

}
