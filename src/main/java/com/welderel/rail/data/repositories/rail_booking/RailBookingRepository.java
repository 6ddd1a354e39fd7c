/*
 * Declares createBooking with the same parameters and Flow of DownloadResult return type as
 * RailBookingApi.createBooking.
 */
package com.welderel.rail.data.repositories.rail_booking;

import com.welderel.rail.data.entities.booking.request.RailBookingRequest;

import com.utils.common.utils.download.happydownload.base.DownloadResult;

import kotlinx.coroutines.flow.Flow;

public interface RailBookingRepository {
    Flow<DownloadResult> createBooking(String transactionId, RailBookingRequest request);
}
