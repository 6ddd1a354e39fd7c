/*
 * Static switch that always reports enabled through isEnabled.
 */
package com.welderel.rail.ui.screens.rail_collect_stations;

public abstract class RailCollectStationsGate {
    static public boolean isEnabled() {
        return true;
    }
}
