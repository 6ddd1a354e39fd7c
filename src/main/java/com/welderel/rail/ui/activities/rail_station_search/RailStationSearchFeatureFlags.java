/*
 * Exposes a static isEnabled check that returns true in every case.
 */
package com.welderel.rail.ui.activities.rail_station_search;

public abstract class RailStationSearchFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
