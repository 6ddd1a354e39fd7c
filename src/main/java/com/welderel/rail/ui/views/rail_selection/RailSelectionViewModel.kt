/*
 * Holds the state of a searchable selection list. setItems loads the rows and the title and picks
 * the initial selection. filterItems narrows the visible rows by label, and selectItem records the
 * user's choice. Rows that carry a RailDocumentItem are matched against
 * railSettingsManager.selectionItem, and choosing one writes it back there.
 */
package com.welderel.rail.ui.views.rail_selection

import androidx.lifecycle.ViewModel
import com.welderel.RailSettingsManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RailSelectionViewModel(
    private val railSettingsManager: RailSettingsManager
) : ViewModel() {

    private val maxVisibleItems = 7
    private val _selectedItem = MutableStateFlow<RailSelectionItem?>(null)
    val selectedItem: StateFlow<RailSelectionItem?> = _selectedItem

    private val _filteredItems = MutableStateFlow<List<RailSelectionItem?>?>(null)
    val filteredItems: StateFlow<List<RailSelectionItem?>?> = _filteredItems

    private val allItems = MutableStateFlow<List<RailSelectionItem?>?>(emptyList())
    private val isLoading = MutableStateFlow(false)
    private val query = MutableStateFlow("")
    private val isExpanded = MutableStateFlow(false)
    private val _title = MutableStateFlow<String>("")
    val title: StateFlow<String> = _title

    /**
     * An empty query restores the full list. Otherwise matching is a case-insensitive substring
     * test on the label, so "par" keeps "Paris", and null rows are dropped.
     */
    fun filterItems(s: String) {
        val items = allItems.value
        val filteredList = if (s.isEmpty()) items else
            items?.filter {
                it?.label?.lowercase()?.contains(s.lowercase()) == true
            }
        _filteredItems.value = filteredList
    }

    fun setItems(items: List<RailSelectionItem?>?, itemSelectedName: String?, title:String) {
        // Document lists select the row whose document equals the stored one by type and number,
        // and the selection may be null. Other lists select by label and fall back to the last
        // row.
        val isDocument = items?.any { it?.data is RailDocumentItem } == true
        if (isDocument) {
            _selectedItem.value = items?.firstOrNull {
                val item = it?.data
                item is RailDocumentItem && item == railSettingsManager.selectionItem
            }
        } else {
            _selectedItem.value = itemSelectedName?.let { selected ->
                items?.find { it?.label == selected }
            } ?: items?.lastOrNull() // fallback
        }
        // Both lists get the same rows, so a later filterItems call filters these items.
        _filteredItems.value = items
        allItems.value = items
        _title.value = title
    }

    fun selectItem(item: RailSelectionItem?) {
        _selectedItem.value = item
        val data = item?.data
        // Only document payloads update the settings manager, so picking a plain row leaves the
        // stored document unchanged.
        if (data is RailDocumentItem) {
            railSettingsManager.selectionItem = data
        }
    }
}
