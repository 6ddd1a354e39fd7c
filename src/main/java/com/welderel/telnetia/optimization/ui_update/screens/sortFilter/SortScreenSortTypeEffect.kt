/*
 * Copies each sort type the view model emits into the shared selection state. The rows and the
 * apply action then work from the value the view model last delivered.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.runtime.MutableState
import com.welderel.telnetia.optimization.ui_update.TASortBy
import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel

class SortScreenSortTypeEffect(

    private val viewModel: TAViewModel?,
    private val fragment: TASortFilterResultsFragment_Update,
    private val sortTypeClicked: MutableState<TASortBy?>
) {
    /**
     * Call only once the fragment's view exists, because it reads viewLifecycleOwner. With a null
     * view model or LiveData, no observer is added.
     */
    fun observeSortType() {
        viewModel?.getSortTypeLiveData()?.observe(fragment.viewLifecycleOwner) { sortType ->
            sortTypeClicked.value = sortType
        }
    }
}
