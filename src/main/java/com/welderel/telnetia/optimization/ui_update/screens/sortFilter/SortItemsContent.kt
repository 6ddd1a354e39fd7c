/*
 * Emits one lazy-list row per sort option, each drawn by the fragment's SortItemRow. Each row gets
 * the currently selected option and a click handler that writes its item into the shared selection
 * state. Because each row reads that state while composing, a click makes the rows recompose with
 * the new selection.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.welderel.telnetia.optimization.ui_update.TASortBy

class SortItemsContent(

    private val sortItems: ArrayList<TASortBy>,
    private val fragment: TASortFilterResultsFragment_Update,
    private val sortTypeClicked: MutableState<TASortBy?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        val listOfItems: ArrayList<TASortBy> = sortItems
        // Rows follow the list's order at composition time, and an empty list emits no rows.
        lazyListScope.items(listOfItems) { item ->
            val sortTypeValue: TASortBy? = sortTypeClicked.value
            // Remembered per item so the click handler is only rebuilt when the state or item changes
            val onClick: () -> Unit = remember(sortTypeClicked, item) {
                { sortTypeClicked.value = item }
            }
            // The selection passed here may be null when no sort type has been chosen yet.
            fragment.SortItemRow(item, sortTypeValue, onClick)
        }
    }
}
