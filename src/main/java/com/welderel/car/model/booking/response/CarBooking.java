/*
 * Booking record in the response, holding a record locator string and the segment group that lists
 * the booked cars.
 */
package com.welderel.car.model.booking.response;

import androidx.annotation.Keep;

@Keep
public class CarBooking {

    public String recordLocator;
    public SegmentGroup segmentGroup;

}
