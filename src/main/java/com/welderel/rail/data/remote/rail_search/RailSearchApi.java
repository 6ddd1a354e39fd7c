package com.welderel.rail.data.remote.rail_search;

import kotlinx.coroutines.flow.Flow;

/**
 * Station lookups by text or by coordinates, each returning a Flow.
 */
public interface RailSearchApi {
    Flow searchStationsByQuery(String query, String bearer);
    Flow searchStationsNearPoint(double location, double bearer);
    Flow searchStationsByNameAndCoordinates(String name, double latitude, double longitude);
    Flow searchStationsByCoordinates(double latitude, double longitude, String bearer);
}
