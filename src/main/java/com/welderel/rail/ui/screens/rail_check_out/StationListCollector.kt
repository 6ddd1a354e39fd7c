/*
 * Maps each station-search download result into the view model's origin-station list state. An
 * empty result gives a loading state, and a payload gives its non-null stations. A keyed result
 * gives an empty list.
 */
package com.welderel.rail.ui.screens.rail_check_out

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.GenericUiState
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.entities.search.RailStationsResponse
import kotlinx.coroutines.flow.FlowCollector

internal class StationListCollector(val model: RailCheckOutViewModel) : FlowCollector<DownloadResult<*>> {
    override suspend fun emit(value: DownloadResult<*>) {
        model.fromStationsState.value = when (value) {
            is DownloadResult.KeyedResult -> GenericUiState(result = emptyList<RailStation>(), loading = false)
            is DownloadResult.EmptyResult -> GenericUiState(loading = true)
            is DownloadResult.ValuedResult -> {
                val response = value.payload as RailStationsResponse?
                // Null entries in the station list are skipped
                val stations = response?.trainStations?.filterNotNull() ?: emptyList<RailStation>()
                GenericUiState(result = stations, loading = false)
            }
        }
    }
}
