/*
 * Fetches the stops for a set of itinerary legs from the remote API and returns the raw
 * DownloadResult flow.
 */
package com.welderel.rail.data.repositories.rail_stops

import com.welderel.rail.data.entities.search_results.response.Leg
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.rail.data.entities.search_stops_results.request.SearchStopsRequest
import com.welderel.rail.data.remote.rail_stops.RailStopsApi
import kotlinx.coroutines.flow.Flow

class RailStopsRepositoryImpl(private val remoteDataSource: RailStopsApi) :
    RailStopsRepository {

    /**
     * The leg list is wrapped in a SearchStopsRequest body even when it is null, and the search id
     * is passed alongside it.
     */
    override fun fetchStops(
        searchResultsId: String?,
        itineraryIds: List<Leg>?
    ): Flow<DownloadResult<*>> =
        remoteDataSource.fetchStops(searchResultsId, SearchStopsRequest(itineraryIds))
}
