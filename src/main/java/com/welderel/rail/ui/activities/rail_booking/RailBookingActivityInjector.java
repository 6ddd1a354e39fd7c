/*
 * Declares the single inject method that Hilt_RailBookingActivity calls with RailBookingActivity.
 */
package com.welderel.rail.ui.activities.rail_booking;

public interface RailBookingActivityInjector {

    void inject(RailBookingActivity activity);
}
