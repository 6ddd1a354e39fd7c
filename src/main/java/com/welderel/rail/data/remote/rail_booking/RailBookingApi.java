package com.welderel.rail.data.remote.rail_booking;

import com.welderel.rail.data.entities.booking.request.RailBookingRequest;

import kotlinx.coroutines.flow.Flow;

/**
 * Bookings are keyed by transaction id, and the result arrives as a Flow.
 */
public interface RailBookingApi {
    Flow createBooking(String transactionId, RailBookingRequest request);
}
