/*
 * Supplies the body of a lazy list of sort options: run on a LazyListScope, it adds one item per
 * entry of sortItems, and SortItemContent draws each item from the same list, fragment,
 * selected-sort state and dirty value.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.MutableState
import com.welderel.telnetia.optimization.ui_update.TASortBy

class SortScreenItems(
    private val sortItems: ArrayList<TASortBy>,
    private val fragment: TASortFilterResultsFragment,
    private val sortTypeClicked: MutableState<TASortBy>,
    private val dirty: Int
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) = with(lazyColumn) {
        val list: List<TASortBy> = sortItems
        // One item per sort option, without keys and with the default (null) content type
        val contentType: (TASortBy) -> Any? = { null }
        // Keys are null, so the lazy list tracks items only by their position.
        items(list.size, null, { index -> contentType(list[index]) }, composableLambdaInstance(-632812321, true,
            SortItemContent(list, fragment, sortTypeClicked, dirty)))
    }
}
