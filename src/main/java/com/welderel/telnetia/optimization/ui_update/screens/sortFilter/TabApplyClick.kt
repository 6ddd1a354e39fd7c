/*
 * Handles the apply action. The filter view model converts the filter rows to filter items, and
 * these go to the sort view model with the selected sort type. The screen then navigates back.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.welderel.telnetia.optimization.ui_update.TASortBy

class TabApplyClick(

    private val fragment: TASortFilterResultsFragment_Update,
    private val sortTypeClicked: MutableState<TASortBy?>,
    private val filterItemsRowsDelegate: State<*>
) : () -> Unit {
    override fun invoke() {
        fragment.getView()
        // A null selection is passed through unchanged. Filter rows are read from the delegate
        // when the click happens, not when the handler is built.
        TASortFilterResultsFragment_Update.sortViewModel(fragment).applySort(
            sortTypeClicked.value,
            TASortFilterResultsFragment_Update.filterViewModel(fragment)
                .toFilterItems(TASortFilterResultsFragment_Update.filterItemRows(filterItemsRowsDelegate))
        )
        fragment.navigateBack()
    }
}
