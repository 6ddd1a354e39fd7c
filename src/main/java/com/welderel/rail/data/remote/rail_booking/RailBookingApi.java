/*
 * Declares createBooking, which takes a transaction id and a RailBookingRequest and returns a Flow
 * of DownloadResult values.
 */
package com.welderel.rail.data.remote.rail_booking;

import com.welderel.rail.data.entities.booking.request.RailBookingRequest;

import com.utils.common.utils.download.happydownload.base.DownloadResult;

import kotlinx.coroutines.flow.Flow;

public interface RailBookingApi {
    Flow<DownloadResult> createBooking(String transactionId, RailBookingRequest request);
}
