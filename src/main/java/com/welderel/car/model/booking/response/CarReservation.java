/*
 * Single-field wrapper between the booking response root and the CarBooking it holds.
 */
package com.welderel.car.model.booking.response;

import androidx.annotation.Keep;

@Keep
public class CarReservation {

    public CarBooking booking;

}
