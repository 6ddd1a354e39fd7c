/*
 * Keeps the sort/filter rows as a StateFlow list whose rows each hold their own MutableStateFlow
 * selection, so one checkbox can change without replacing the list. setFilterRows wraps incoming
 * TAFilterRow data this way, and toFilterRows reads the current selections back out.
 * selectFilterRow treats row 0 as an exclusive "all" option.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.lifecycle.ViewModel
import com.welderel.telnetia.optimization.ui_update.TAFilterRow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TASortFilterViewModel : ViewModel() {

    private val filterRows = MutableStateFlow<List<TAFilterRowMutable>>(ArrayList())

    fun getFilterRows() : StateFlow<List<TAFilterRowMutable>>{
        return filterRows
    }

    fun setFilterRows(taFilterRowListLast: List<TAFilterRow>) {
        // will create a mutable list using the new data
        filterRows.value = taFilterRowListLast.map {
            // Each row gets a new selection flow seeded from its isSelected value.
            TAFilterRowMutable(it.type, it.name, it.size, it.enable, MutableStateFlow(it.isSelected))
        }
    }

    fun toFilterRows(filterRowMutableList: List<TAFilterRowMutable>) : List<TAFilterRow>{
        return filterRowMutableList.map {
            TAFilterRow(it.type, it.name, it.size, it.enable, it.isSelected.value)
        }
    }

    fun selectFilterRow(index: Int, isChecked: Boolean) {
        filterRows.value.getOrNull(index)?.isSelected?.value = isChecked
        if(isChecked && index != 0){ // other than all is chosen
            val firstFilterRow = filterRows.value.getOrNull(0)
            // will uncheck the all option
            firstFilterRow?.isSelected?.value = false
        }

        // Row 0 and the other rows exclude each other in both directions.
        if(isChecked && index == 0){ // all is chosen
            filterRows.value.forEachIndexed { currentIndex, filterRow ->
                if(currentIndex != 0){
                    filterRow.isSelected.value = false
                }
            }
        }

        if(isChecked.not()) { // a row is unchecked: fall back to all when nothing is selected
            // Example: with rows [all=false, a=false, b=true], unchecking b leaves none selected,
            // so all is checked again.
            val anySelected = filterRows.value.any { it.isSelected.value }
            if (anySelected) return
            filterRows.value.getOrNull(0)?.isSelected?.value = true
        }
    }
}
