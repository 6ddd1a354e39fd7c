package com.welderel.rail.data.repositories.rail_search;

import kotlinx.coroutines.flow.Flow;

public interface RailSearchRepository2 {
    Flow searchStationsNearPoint(double location, double bearer);
    Flow searchStationsByNameAndCoordinates(String name, double latitude, double longitude);
    Flow searchStationsByCoordinates(double latitude, double longitude, String bearer);
    /**
     * Unlike the remote text search, this query lookup takes no bearer argument.
     */
    Flow searchStationsByQuery(String query);
}
