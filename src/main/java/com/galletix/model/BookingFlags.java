/*
 * Two booking switches that ModelsHub copies into its feature-flag map.
 */
package com.galletix.model;

public interface BookingFlags {
    boolean isFlightEnabled();
    boolean isHotelBookingEnabled();
}
