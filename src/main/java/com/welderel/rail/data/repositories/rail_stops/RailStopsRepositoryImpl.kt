package com.welderel.rail.data.repositories.rail_stops

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.rail.data.entities.search_stops_results.request.SearchStopsRequest
import com.welderel.rail.data.remote.rail_stops.RailStopsApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class RailStopsRepositoryImpl(private val remoteDataSource: RailStopsApi) :
    RailStopsRepository {

    /**
     * The API call runs as soon as fetchStops is invoked, not when the flow is collected. The flow
     * emits that one result.
     */
    override fun fetchStops(
        searchResultsId: String?,
        itineraryIds: List<String>?
    ): Flow<DownloadResult<*>> =
        flowOf(remoteDataSource.fetchStops(searchResultsId, SearchStopsRequest(itineraryIds)))
}
