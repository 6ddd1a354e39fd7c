/*
 * Click action that flips one filter row's selection. It inverts the row's current isSelected
 * value, records it at the row's index through the fragment's filterRowsHelper, then sends the
 * rows that helper builds from filterItems to the view model.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel

internal class FilterItemRowToggle(
    item: TAFilterRowMutable,
    fragment: TASortFilterResultsFragment_Update,
    index: Int,
    viewModel: TAViewModel,
    filterItems: MutableList<TAFilterRowMutable>
) : () -> Unit {

    private val item = item
    private val index = index
    private val viewModel = viewModel
    private val fragment = fragment
    private val filterItems = filterItems
    override fun invoke() {
        val newState = !(item.isSelected.value)
        fragment.filterRowsHelper.setRowSelected(index, newState)
        // This call runs after setRowSelected, so the rows built here come after the new selection
        // has been recorded.
        viewModel.updateFilterRows(fragment.filterRowsHelper.toFilterRows(filterItems))
    }
}
