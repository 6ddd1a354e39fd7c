/*
 * Forwards booking creation to the remote API with the nullable guid and request body unchanged,
 * and returns that API's flow of download results directly.
 */
package com.welderel.rail.data.repositories.rail_booking

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.rail.data.entities.booking.request.RailBookingRequest
import com.welderel.rail.data.remote.rail_booking.RailBookingApi
import kotlinx.coroutines.flow.Flow

class RailBookingRepositoryImpl(private val remoteDataSource: RailBookingApi) :
    RailBookingRepository {

    override fun createBooking(guid: String?, requestBody: RailBookingRequest): Flow<DownloadResult<*>> {
        return remoteDataSource.createBooking(guid, requestBody)
    }

}
