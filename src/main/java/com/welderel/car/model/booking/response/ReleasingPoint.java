/*
 * Pick-up or drop-off point of a booked car, giving its location code, date and time as text.
 */
package com.welderel.car.model.booking.response;

import androidx.annotation.Keep;

@Keep
public class ReleasingPoint {

    public String locationCode;
    public String date;
    public String time;
}
