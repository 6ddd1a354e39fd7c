/*
 * Drives a rail station search screen. The typed text and a location flag decide a search mode,
 * and that mode picks which repository or settings flow feeds the result list. A query of three or
 * more characters runs a text search, and a shorter one shows recent stations. Activating location
 * mode searches near given or cached coordinates. Each search also updates the loading, progress,
 * header and empty-state values, but only while the mode it started for is still current. A
 * selected station is posted as a one-shot event that the screen observes.
 */
package com.welderel.rail.ui.activities.rail_station_search

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import com.galletix.cwttogo.R
import com.galletix.model.SingleLiveEvent
import com.galletix.utils.AppContext
import com.utils.common.utils.permissions.PermissionChecker
import com.welderel.RailSettingsManager
import com.welderel.geocoding.CurrentCityCache
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.repositories.rail_search.RailSearchRepositoryImpl
import com.welderel.rail.data.repositories.rail_search.RailSearchRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class RailStationSearchViewModel(
    private val searchRepository: RailSearchRepository,
    private val railSettingsManager: RailSettingsManager,
    savedStateHandle: SavedStateHandle
) : ViewModel(), androidx.databinding.Observable {

    val clickEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val selectedStationEvent: SingleLiveEvent<RailStation> = SingleLiveEvent()
    private val latitude = MutableLiveData<Double>()
    private val longitude = MutableLiveData<Double>()
    val emptyStateVisible = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()

    val searchText: MutableLiveData<String> = MutableLiveData("")
    val searchActive: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val headerText = MutableLiveData<String>()
    val progressVisibility = MutableLiveData(View.VISIBLE)
    /**
     * Every new search text first resets searchActive to false, so typing always leaves location
     * mode. For example, "Lo" gives History and "Lon" gives Text with "Lon". Calling
     * activateSearch afterwards gives Location until the text changes again.
     */
    val searchMode: LiveData<Pair<SearchMode, String>> = searchText.switchMap { query ->
        searchActive.value = false
        searchActive.switchMap { isLocationClicked ->
            if (isLocationClicked) {
                locationModeState()
            } else {
                // a text search needs at least three characters, otherwise the recent stations are shown
                if (query != null && query.length >= 3) {
                    textModeState(query)
                } else {
                    historyModeState()
                }
            }
        }
    }
    /**
     * Each mode change swaps in a new flow, and the previous one stops feeding this LiveData.
     */
    val searchResults = searchMode.switchMap {
        when (it.first) {
            SearchMode.Text -> performSearch(it.second).asLiveData()
            SearchMode.Location -> performLocation().asLiveData()
            SearchMode.History -> loadRecentStations().asLiveData()
        }
    }

    private fun locationModeState() = MutableLiveData(Pair(SearchMode.Location, ""))

    private fun textModeState(query: String) = MutableLiveData(Pair(SearchMode.Text, query))

    private fun historyModeState() = MutableLiveData(Pair(SearchMode.History, ""))

    /**
     * The key is read once, at creation. True picks the leaving-from title; false or missing picks
     * the arriving-at title.
     */
    val title = MutableLiveData(AppContext.getString(
        if (savedStateHandle.get<Boolean>("KEY_DEPARTURE_OR_ARRIVAL") == true) R.string.rail_leaving_from
        else R.string.rail_arriving_at_text))


    /**
     * Used when no recent stations are stored: the list is empty and the header is blank.
     */
    private fun emptyResults(): List<RailStation> {
        progressVisibility.postValue(View.VISIBLE)
        headerText.postValue("")
        return emptyList()
    }

    private fun loadRecentStations(): Flow<List<RailStation>> {
        val lastSearchedStations = railSettingsManager.getLastSearchedStations()
        lastSearchedStations?.let {
            // Recent stations load on any switch into History. The header only changes while that
            // mode is current and the list has entries, and null entries are dropped.
            if(searchMode.value?.first==SearchMode.History && lastSearchedStations.isNotEmpty()) {
                this.emptyStateVisible.value = false
                progressVisibility.postValue(View.VISIBLE)
                headerText.postValue(AppContext.getString(R.string.rail_recent_searches))
            }
            return flowOf(it.filterNotNull())
        } ?: return flowOf(emptyResults())
    }

    private fun performLocation(): Flow<List<RailStation>> {
        // Without location permission the flow emits nothing, so the result list gets no new
        // value.
        if (PermissionChecker.hasLocationPermissions(AppContext.context)) {
            val cachedCity =
                CurrentCityCache.getInstance(AppContext.application).peekCurrentCity()
            loading.postValue(true)

            // For example, selected journeys A and B give "vendors=A,B". With none set, the result
            // is "vendors=ATOC".
            val vendors = "vendors=" + (railSettingsManager.selectedJourneys?.joinToString(",") ?: "ATOC")

            // Coordinates come from the values passed to setCoordinates. If those are unset, the
            // cached current city is used, and then 0.0.
            return searchRepository.searchStationsByCoordinates(
                this.latitude.value ?: cachedCity?.latitude ?: 0.0,
                this.longitude.value ?: cachedCity?.longitude ?: 0.0, vendors
            ).map {
                loading.postValue(false)
                // Results can arrive after the user has switched modes, so screen state is only
                // changed if location mode is still active.
                if (searchMode.value?.first == SearchMode.Location) {
                    emptyStateVisible.value = it.isEmpty()
                    progressVisibility.postValue(View.GONE)
                    headerText.value = ""
                }
                return@map it
            }
        } else {
            return emptyFlow()
        }
    }

    private fun performSearch(query: String): Flow<List<RailStation>> {
        loading.postValue(true)
        // Progress stays invisible while the query runs and becomes visible again when results
        // arrive in text mode.
        progressVisibility.postValue(View.INVISIBLE)
        return searchRepository.searchStationsByQuery(query).map {
            loading.postValue(false)
            if (searchMode.value?.first == SearchMode.Text) {
                emptyStateVisible.value = it.isEmpty()
                progressVisibility.postValue(View.VISIBLE)
                headerText.value = ""
            }
            return@map it
        }
    }

    @get:StringRes
    val emptyStateMessageId = R.string.departure_arrival_airport_selection_recent_search_empty_state

    @get:DrawableRes
    val emptyStateIconId = R.drawable.magnifier

    val footerState = MutableLiveData(true)

    fun onLocationClick(view: View) {
        clickEvent.clear()
    }

    fun selectStation(station: RailStation) {
        selectedStationEvent.postValue(station)
    }

    fun activateSearch() {
        searchActive.value = true
    }

    /**
     * Holds the callbacks that data binding registers on this object through the two overrides
     * below.
     */
    private val propertyRegistry: PropertyChangeRegistry = PropertyChangeRegistry()
    override fun addOnPropertyChangedCallback(callback: androidx.databinding.Observable.OnPropertyChangedCallback) {
        propertyRegistry.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: androidx.databinding.Observable.OnPropertyChangedCallback) {
        propertyRegistry.remove(callback)
    }

    fun observeSelectedStation(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<in RailStation>?
    ) {
        // Both arguments must be non-null, or the call throws before observing.
        selectedStationEvent.observe(lifecycleOwner!!, observer!!)
    }

    /**
     * Has no effect unless the repository is a RailSearchRepositoryImpl.
     */
    fun setLocationEnabled(find: Boolean) {
        (searchRepository as? RailSearchRepositoryImpl)?.searching = find
    }

    /**
     * These values only feed the next location search. Setting them does not start a new search by
     * itself.
     */
    fun setCoordinates(latitude: Double, longitude: Double) {
        this.latitude.postValue(latitude)
        this.longitude.postValue(longitude)
    }

    fun setFooterVisible(visible: Boolean) {
        footerState.postValue(visible)
    }
}
