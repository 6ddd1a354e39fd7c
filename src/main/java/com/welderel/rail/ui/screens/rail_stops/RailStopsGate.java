/*
 * Static switch whose isEnabled always returns true.
 */
package com.welderel.rail.ui.screens.rail_stops;

public abstract class RailStopsGate {
    static public boolean isEnabled() {
        return true;
    }
}
