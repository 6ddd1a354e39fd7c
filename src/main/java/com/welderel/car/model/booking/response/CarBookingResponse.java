/*
 * Root of the booking response. Each booked car is reached through
 * carReservation.booking.segmentGroup.carList, while responseMeta carries the status and request
 * ids.
 */
package com.welderel.car.model.booking.response;

import androidx.annotation.Keep;

import com.welderel.car.model.search_response.ResponseMeta;

@Keep
public class CarBookingResponse {

    public CarReservation carReservation;
    public ResponseMeta responseMeta;

}
