/*
 * Backs a station search screen in which a nullable query string decides which stations flow the
 * UI sees. Each query value is mapped to a new inner StateFlow, so `stations` emits flows rather
 * than results. Queries of three or more characters search the repository near the settings
 * manager's selected station. Shorter or null queries fall back to the list given to
 * setCollectedStations, which is only copied when that inner flow is built.
 */
package com.welderel.rail.ui.screens.rail_collect_stations

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.entities.search.RailStationsResponse
import com.welderel.rail.data.repositories.rail_search.RailSearchRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class CollectStationsViewModel(
    private val settingsManager: RailSettingsManager?,
    private val repository: RailSearchRepository
) : ViewModel() {

    private val queryState = MutableStateFlow<String?>(null)
    val query: StateFlow<String?> = queryState.asStateFlow()

    // Each query is mapped to its own result flow; the inner flow is exposed as the value
    val stations = queryState.map { query ->
        stationsFor(query)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        null
    )

    /**
     * Because the fallback copies this list when it is built, a later setCollectedStations call
     * only shows up after the query changes again.
     */
    private val collectedStations: MutableStateFlow<SnapshotStateList<RailStation>> = MutableStateFlow(mutableStateListOf())

    fun setCollectedStations(data: List<RailStation>) {
        collectedStations.value = data.toMutableStateList()
    }

    fun setQuery(query: String) {
        queryState.value = query
    }

    private fun stationsFor(query: String?): StateFlow<DownloadResult<*>?> {
        // Example: "ab" (length 2) returns the collected list; "abc" starts a repository search.
        return if (query != null && query.length >= 3) {
            val latitude = settingsManager?.selectedStation?.latitude
            val longitude = settingsManager?.selectedStation?.longitude
            // Without a selected station or with a missing coordinate, the result stays null and
            // no search runs.
            if (latitude != null && longitude != null) {
                // The search starts as null and runs only while the inner flow has subscribers.
                repository.searchStationsByNameAndCoordinates(query, latitude, longitude)
                    .stateIn(
                        viewModelScope,
                        SharingStarted.WhileSubscribed(),
                        null
                    )
            } else
                MutableStateFlow(null)
        } else
            MutableStateFlow(
                DownloadResult.ValuedResult(
                    RailStationsResponse(
                        ArrayList(collectedStations.value)
                    )
                )
            )
    }

}
