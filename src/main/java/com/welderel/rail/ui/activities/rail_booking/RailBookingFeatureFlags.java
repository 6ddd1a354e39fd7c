/*
 * Exposes a static isEnabled check that returns true in every case.
 */
package com.welderel.rail.ui.activities.rail_booking;

public abstract class RailBookingFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
