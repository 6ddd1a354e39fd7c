/*
 * Backs a searchable single-choice list: the items and the search term sit in two state flows, and
 * filteredItems recombines them whenever either one changes. The UI sends typed text to
 * updateSearchTerm, collects filteredItems, and reports taps through onOptionSelected, which only
 * forwards the item to the constructor callback.
 */
package com.welderel.rail.ui.views.rail_traveler_information

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

internal class SimpleListSelectionScreenViewModel(
    items: List<SimpleListSelectionItem>,
    val screenTitle: String,
    val placeholder: String,
    private val onOptionClicked: (SimpleListSelectionItem) -> Unit
) : ViewModel() {

    private val searchTerm = MutableStateFlow<String>("")
    private val searchTermFlow = searchTerm.asStateFlow()

    private val items = MutableStateFlow(items)

    // Keeps the items whose title contains the trimmed search term, ignoring case
    val filteredItems = searchTerm.combine(this.items) { searchTerm, items ->
        items.filter {
            // An empty or blank term keeps every item, since contains("") is true; " par " becomes
            // PAR and matches "Paris".
            it.title.uppercase().contains(searchTerm.trim().uppercase())
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), this.items.value)

    fun updateSearchTerm(term: String) {
        searchTerm.value = term
    }


    fun onOptionSelected(option: SimpleListSelectionItem) {
        onOptionClicked(option)
    }
}
