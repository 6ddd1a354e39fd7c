/*
 * Provides rail station searches backed by a remote API. The coordinate and free-text searches
 * turn each DownloadResult into a flow of station lists. The name-plus-coordinate and near-point
 * searches hand the raw DownloadResult flow back to the caller. The free-text search also reads
 * the selected journeys from the settings manager to build its vendor filter.
 */
package com.welderel.rail.data.repositories.rail_search

import com.welderel.rail.data.entities.search.RailStationsResponse
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.remote.rail_search.RailSearchApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class RailSearchRepositoryImpl(private val remoteDataSource: RailSearchApi,
                           localSource: RailSettingsManager
) :
    RailSearchRepository {
    /**
     * Read on every free-text search, so the vendor filter follows the selection at call time
     * rather than a value captured at construction.
     */
    private val settingsManager = localSource
    var searching = false
    override fun searchStationsByCoordinates(
        latitude: Double,
        longitude: Double,
        vendors: String
    ): Flow<List<RailStation>> {
        // EmptyResult emits nothing; the other results emit a (possibly empty) station list
        return remoteDataSource.searchStationsByCoordinates(latitude, longitude, vendors)
            .mapNotNull {
                when (it) {
                    is DownloadResult.KeyedResult -> {
                        // A keyed result still emits, as an empty list, so collectors receive an
                        // update instead of nothing.
                        listOf()
                    }
                    is DownloadResult.EmptyResult -> {
                        null
                    }
                    is DownloadResult.ValuedResult -> {
                        (it.payload as? RailStationsResponse)?.trainStations?.filterNotNull() ?: listOf()
                    }
                }
            }
    }


    /**
     * Returns the API flow untouched, so callers must unwrap the DownloadResult themselves.
     */
    override fun searchStationsByNameAndCoordinates(
        name: String?,
        latitude: Double,
        longitude: Double
    ): Flow<DownloadResult<*>> {
        return remoteDataSource.searchStationsByNameAndCoordinates(name, latitude, longitude)
    }

    override fun searchStationsNearPoint(
        latitude: Double,
        longitude: Double
    ): Flow<DownloadResult<*>> {
        return remoteDataSource.searchStationsNearPoint(latitude, longitude)
    }

    override fun searchStationsByQuery(query: String?): Flow<List<RailStation>> {
       // Joins the selection with commas, so journeys [a, b] give "vendors=a,b" and an empty list
       // gives "vendors=".
       val vendors = "vendors=" + settingsManager.selectedJourneys?.joinToString(",")

        return remoteDataSource.searchStationsByQuery(query,vendors)
            .mapNotNull {
            // Uses the same mapping as the coordinate search. A payload that is not a
            // RailStationsResponse, or that has no station list, yields an empty list, and null
            // stations are dropped.
            when (it) {
                is DownloadResult.KeyedResult -> {
                    listOf()
                }
                is DownloadResult.EmptyResult -> {
                    null
                }
                is DownloadResult.ValuedResult -> {
                    (it.payload as? RailStationsResponse)?.trainStations?.filterNotNull() ?: listOf()
                }
            }
        }

    }
}
