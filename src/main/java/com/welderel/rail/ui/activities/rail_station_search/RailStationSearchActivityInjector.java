/*
 * Declares the single inject method that Hilt_RailStationSearchActivity calls with
 * RailStationSearchActivity.
 */
package com.welderel.rail.ui.activities.rail_station_search;

public interface RailStationSearchActivityInjector {
    void inject(RailStationSearchActivity activity);
}
