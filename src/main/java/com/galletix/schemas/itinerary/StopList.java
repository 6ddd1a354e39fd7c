/*
 * Builds an ordered list of stops, creating it on the first addStop call.
 */
package com.galletix.schemas.itinerary;

import java.util.ArrayList;

public class StopList {
    private ArrayList stops;

    public StopList() {
    }

    public void addStop(PlaceDetails stop) {
        ArrayList private_stops;
        if (stops == null) {
            private_stops = new ArrayList();
            stops = private_stops;
        } else {
            private_stops = stops;
        }
        private_stops.add(stop);
    }

    /**
     * Returns the live list, not a copy, and returns null before any stop is added; getItems
     * returns the same list.
     */
    public ArrayList getStops() {
        return stops;
    }

    public ArrayList getItems() {
        return stops;
    }
}
