/*
 * Backs a selection list screen. setSource accepts a Cdr, an AccountsResponse or a plain list. It
 * fills the full and filtered value lists, picks the initial selection, chooses the title and
 * decides whether the list starts expanded. filter then narrows the list: it matches labels
 * locally, or queries the repository when the Cdr reports values on the server that were not
 * loaded. setSource has to run first, because filter relies on the hasOptions and cdrId it sets.
 * The UI observes the read-only StateFlows.
 */
package beldezo.cdrcompose.cdr.ui.screens.selection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import beldezo.cdrcompose.cdr.data.entities.AccountsResponse
import beldezo.cdrcompose.cdr.data.entities.Cdr
import beldezo.cdrcompose.cdr.data.entities.Values
import beldezo.cdrcompose.cdr.data.repositories.CdrRepository

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.ui.views_compose.extensions.nullIfEmpty

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SelectionViewModel(private val cdrRepository: CdrRepository) : ViewModel() {

    /**
     * Lists with more than this many entries start expanded: 8 values expand the list, 7 do not.
     */
    private val threshold = 7

    private val selectedValue = MutableStateFlow<Any?>(null)

    private val filteredValues: MutableStateFlow<List<Any>?> = MutableStateFlow(null)

    private val allValues: MutableStateFlow<List<Any>?> = MutableStateFlow(emptyList())

    private val hasOptions: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val cdrId: MutableStateFlow<String?> = MutableStateFlow("")

    private val expanded: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val title: MutableStateFlow<String> = MutableStateFlow("")

    private var searchJob: Job? = null

    private fun updateFromCdr(isExpanded: Boolean, cdr: Cdr?) {
        cdr?.let { source ->
            // Set when no values are loaded locally but the server reports some
            hasOptions.value =
                source.possibleValues?.values?.isEmpty() == true && source.possibleValues.totalCount > 0
            // Both hasOptions and cdrId are only written when a Cdr is given, so a non-Cdr source
            // keeps the earlier values.
            cdrId.value = cdr.cdrId
        }
        expanded.value = isExpanded
    }

    // Searches through the repository when the values are not loaded locally
    fun filter(s: String) {
        // Cancelling the previous search stops results from an older query from overwriting newer
        // ones.
        searchJob?.cancel()
        if (hasOptions.value)
            searchJob = viewModelScope.launch {
                // Every emission from the repository search replaces the filtered list. A null
                // result sets it to null.
                cdrRepository.searchCdr(cdrId.value!!, s).collect {
                    filteredValues.value = it?.toList()
                }
            }
        else
            filteredValues.value =
                if (s.isEmpty())
                    // An empty query restores the full list. Otherwise the match is a
                    // case-insensitive substring test on the label, so "ab" matches "Cabin", and
                    // items that are not Values are dropped.
                    allValues.value
                else
                    allValues.value?.filter {
                        (it as? Values)?.label?.lowercase()
                            ?.contains(s.lowercase()) == true
                    }
    }

    fun getFilteredValues(): StateFlow<List<Any>?> {
        return filteredValues
    }

    fun getSelectedValue(): StateFlow<Any?> {
        return selectedValue
    }

    fun getExpanded(): StateFlow<Boolean> {
        return expanded
    }

    fun getTitle(): StateFlow<String> {
        return title
    }

    fun setSource(data: Any?, selected: String?) {
        val cdr = data as? Cdr

        val allValues = when (data) {
            is Cdr -> {
                // The explicit selected label wins over the Cdr's own value. If no label matches,
                // the selection becomes null.
                selectedValue.value = data.possibleValues?.values?.firstOrNull {
                    it.label == (selected ?: data.value)
                }
                data.possibleValues?.values?.toList()
            }

            is AccountsResponse -> {
                data.accounts?.toList()
            }

            is List<*> -> {
                @Suppress("UNCHECKED_CAST")
                (data as List<Any>)
            }

            else -> {
                emptyList()
            }
        }

        filteredValues.value = allValues
        this.allValues.value = allValues

        // A null list counts as size 0, so it never starts expanded.
        updateFromCdr((allValues?.size ?: 0) > threshold, cdr)

        // Only a Cdr can supply its own title, and a Cdr with an empty label falls back to the
        // generic Cdr prompt.
        title.value = when (data) {
            is Cdr -> data.label.nullIfEmpty() ?: AppContext.getString(R.string.select_cdr)
            is AccountsResponse -> AppContext.getString(R.string.cdr_user_account)
            else -> AppContext.getString(R.string.select_simple)
        }
    }

    fun selectValue(it: Any?) {
        selectedValue.value = it
    }
}
