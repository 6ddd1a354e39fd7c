/*
 * One static isEnabled method that unconditionally yields true.
 */
package com.welderel.rail.ui.screens.rail_itinerary_creation;

public abstract class RailItineraryCreationGate {
    static public boolean isEnabled() {
        return true;
    }
}
