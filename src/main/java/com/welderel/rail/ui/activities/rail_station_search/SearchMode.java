/*
 * Enumerates three modes, Location, Text and History, with no fields or behavior.
 */
package com.welderel.rail.ui.activities.rail_station_search;

public enum SearchMode {
    Location,
    Text,
    History
}
