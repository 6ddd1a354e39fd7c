package com.welderel.rail.data.repositories.rail_booking;

import com.welderel.rail.data.entities.booking.request.RailBookingRequest;

import kotlinx.coroutines.flow.Flow;

/**
 * Same shape as the remote booking call, keyed by transaction id.
 */
public interface RailBookingRepository {
    Flow createBooking(String transactionId, RailBookingRequest request);
}
