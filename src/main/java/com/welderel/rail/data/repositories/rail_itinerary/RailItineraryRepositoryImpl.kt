/*
 * Forwards itinerary creation to the remote API and returns its flow of download results as is, so
 * every emission comes from that API.
 */
package com.welderel.rail.data.repositories.rail_itinerary

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.rail.data.entities.seat_preferences.request.CreateItineraryRequest
import com.welderel.rail.data.remote.rail_itinerary.RailItineraryApi
import kotlinx.coroutines.flow.Flow

class RailItineraryRepositoryImpl(private val remoteDataSource: RailItineraryApi) :
    RailItineraryRepository {

    override fun createItinerary(guid: String?, requestBody: CreateItineraryRequest): Flow<DownloadResult<*>> {
        return remoteDataSource.createItinerary(guid, requestBody)
    }

}
