/*
 * Holds the list of booked Car entries that a booking response reaches through its CarBooking.
 */
package com.welderel.car.model.booking.response;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SegmentGroup {

    public ArrayList<Car> carList;

}
