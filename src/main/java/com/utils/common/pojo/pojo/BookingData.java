/*
 * Flags telling whether hotel, flight and rail booking are switched on, loaded at runtime.
 */
package com.utils.common.pojo.pojo;

import com.utils.common.utils.download.LoadedInRuntime;

public class BookingData implements LoadedInRuntime {
    public boolean hotelBookingEnabled;
    public boolean flightBookingEnabled;
    public boolean railBookingEnabled;
}
