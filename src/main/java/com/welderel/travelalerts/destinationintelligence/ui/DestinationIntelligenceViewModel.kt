/*
 * The view model reads a set of countries from saved state, loads destination intelligence for the
 * selected country from the repository, and exposes the content, the selection and the bottom
 * sheet state as flows. The init block builds the country map and picks the starting index.
 * `fetchSheetData` must then be called to start loading, and `setSelectedIndex` reloads only when
 * the index really changes. Each repository emission becomes a `GenericUiState`: values are
 * sorted, filtered and stored, empty results show loading, and keyed results become an error.
 * Sub-item navigation reads `derivedItems`, which is filled only after a successful load.
 */
package com.welderel.travelalerts.destinationintelligence.ui

import android.os.Parcelable
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.ui.unit.Density
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galletix.utils.AppContext
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.GenericUiState
import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor
import com.welderel.travelalerts.destinationintelligence.data.destint.DestIntRepository
import com.welderel.travelalerts.destinationintelligence.data.destint.DestIntResponse
import com.welderel.travelalerts.destinationintelligence.data.destint.DestinationIntelligenceItem
import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.domain.DestinationSubItem
import com.welderel.travelalerts.destinationintelligence.domain.usecase.DestinationIntelligenceUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DestinationIntelligenceViewModel constructor(
    private val destinationIntelligenceRepository: DestIntRepository,
    private val manageDestinationIntelligence: DestinationIntelligenceUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * This is the position in the iteration order of `countries` entries, and `fetchSheetData`
     * resolves it to a country key by that position.
     */
    private val selectedIndexState = MutableStateFlow(0)
    val selectedIndex: StateFlow<Int>
        get() = selectedIndexState
    /**
     * Keys are passed as the country code to the repository and values are the display strings
     * exposed by `contries`. `mapValues` keeps the source map's iteration order, so both views
     * share one ordering.
     */
    private var countries: Map<String, String> = mutableMapOf()
    private val contentState: MutableStateFlow<GenericUiState<List<DestinationItem>?>> =
        MutableStateFlow(GenericUiState())
    val uiState: StateFlow<GenericUiState<List<DestinationItem>?>>
        get() = contentState
    private val selectedSubItemState = MutableStateFlow<DestinationSubItem?>(null)
    val selectedSubItem: StateFlow<DestinationSubItem?>
        get() = selectedSubItemState
    /**
     * This stays null until the first valued result arrives, so `findSelectedSubItem` returns null
     * before then.
     */
    private var derivedItems = MutableStateFlow<List<DestinationSubItem>?>(null)
    /**
     * Opening and closing replace the whole sheet state object instead of changing the existing
     * one, so collectors receive a new instance each time.
     */
    private val sheetState =
        MutableStateFlow(ModalBottomSheetState(ModalBottomSheetValue.Hidden, Density(AppContext.getContext())))
    val bottomSheetState: StateFlow<ModalBottomSheetState>
        get() = sheetState
    val closeSheetAction = {
        viewModelScope.launch {
            sheetState.value = ModalBottomSheetState(ModalBottomSheetValue.Hidden, Density(AppContext.getContext()))
        }
    }
    val openSheetAction: () -> Unit = {
        viewModelScope.launch {
            // The expand is assigned 200 ms after the call, so a close that runs within that
            // window is overwritten by this later assignment.
            delay(200)
            sheetState.value = ModalBottomSheetState(ModalBottomSheetValue.Expanded, Density(AppContext.getContext()))
        }
    }

    init {
        val args = savedStateHandle.get<Array<Parcelable>>("countries_bundle")
        val key = savedStateHandle.get<String>("next_country")
        countries = manageDestinationIntelligence.toSubItemMap(args).mapValues { it.value.toString() }
        // A missing `next_country` entry is passed on as an empty string.
        selectedIndexState.value =
            manageDestinationIntelligence.countMatchingSubItems(key ?: "", countries.keys)
    }

    // Loads the content for the country at the selected index
    fun fetchSheetData() {
        viewModelScope.launch {
            // The selected index must be below the number of entries. With an empty map and index
            // 0, array access throws `ArrayIndexOutOfBoundsException`.
            loadContent(
                contentKey = countries.entries.toTypedArray()[selectedIndexState.value].key,
            )
        }
    }

    private suspend fun loadContent(contentKey: String) {
        destinationIntelligenceRepository.getDestinationIntelligence(countryCode = contentKey)
            .collect { r ->
                when (r) {
                    is DownloadResult.ValuedResult<*> -> {
                        // Items are sorted by name before filtering, and the filtered list is then
                        // sorted again separately to build `derivedItems`.
                        val filteredItems = manageDestinationIntelligence.filterSubItems(parseItems(response = r))
                        contentState.value =
                            GenericUiState(
                                result = filteredItems,
                            )
                        derivedItems.value = manageDestinationIntelligence.sortSubItems(filteredItems)
                    }

                    is DownloadResult.EmptyResult<*> -> contentState.value = GenericUiState(loading = true)
                    is DownloadResult.KeyedResult<*> -> {
                        (r.tag ?: "").let {
                            contentState.value = GenericUiState(
                                error = true,
                                errorDescriptor = ErrorDescriptor(
                                    screen = "Destination Intelligence",
                                    action = "Network",
                                    subtitle = it,
                                ),
                            )
                        }
                    }
                }
            }
    }

    private fun findSelectedSubItem(): DestinationSubItem? {
        val items = derivedItems.value
        return if (items != null) {
            // The current selection may be null here and is passed on unchanged.
            manageDestinationIntelligence.findNextSubItem(items, selectedSubItemState.value)
        } else {
            null
        }
    }

    private fun parseItems(response: DownloadResult<*>?): List<DestinationIntelligenceItem> {
        val mainItems = response?.payload
        // A null payload yields an empty list. Top-level items are sorted by name, and `onEach`
        // replaces each item's children in place with a name-sorted copy, so "Visa", "Health"
        // becomes "Health", "Visa".
        return (mainItems as DestIntResponse?)?.destinationIntelligenceData?.items
            ?.sortedWith(compareBy { it.name })
            ?.onEach { mainObj ->
                mainObj.items = parseChildItems(mainItem = mainObj)
            }
            ?: emptyList()
    }

    private fun parseChildItems(mainItem: DestinationIntelligenceItem?): List<DestinationIntelligenceItem> {
        val childSubItems = mainItem?.items
        return if (childSubItems != null) {
            childSubItems.sortedWith(compareBy { it.name })
        } else {
            emptyList()
        }
    }

    fun findNextContent() {
        viewModelScope.launch {
            selectedSubItemState.value = findSelectedSubItem()
        }
    }

    /**
     * The array follows the map's iteration order, so element i names the same country that index
     * i loads in `fetchSheetData`.
     */
    val contries: Array<String>
        get() = countries.values.toList().toTypedArray()

    fun setSelectedIndex(index: Int) {
        // Setting the same index again does not reload.
        if (selectedIndexState.value != index) {
            selectedIndexState.value = index
            fetchSheetData()
        }
    }

    fun resetSelection() {
        viewModelScope.launch {
            selectedSubItemState.value = null
        }
    }

    /**
     * This is recomputed on every read from `findNextSubItem`, not taken from the stored
     * selection.
     */
    val selectedItemName: String
        get() = findSelectedSubItem()?.name?.uppercase() ?: ""

    fun setExpanded(
        item: DestinationItem,
        expanded: Boolean
    ) {
        viewModelScope.launch {
            // `indexOf` relies on equality, and -1 is dropped, so an item that is not in the list
            // changes nothing.
            val position = contentState.value.result?.indexOf(item)?.takeIf { it >= 0 }
            position?.let {
                val result = contentState.value.result
                result?.get(it)?.isExpanded = expanded
                // The item is changed in place and the same list is written back, so the StateFlow
                // value itself is not reassigned and no new emission occurs.
                contentState.value.result = result
            }
        }
    }

    fun hasSubItems(): Boolean {
        // A null selection or a selection with null or empty items gives false.
        return !selectedSubItemState.value?.items.isNullOrEmpty()
    }

    fun selectSubItem(item: DestinationSubItem) {
        // The selection is assigned synchronously, unlike `resetSelection`, which clears it inside
        // a launched coroutine.
        selectedSubItemState.value = item
    }

    fun updateSelectedSubItem(item: DestinationSubItem?) {
        selectedSubItemState.value = item
    }

}
