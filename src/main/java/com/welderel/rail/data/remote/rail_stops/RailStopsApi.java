package com.welderel.rail.data.remote.rail_stops;

import com.welderel.rail.data.entities.search_stops_results.request.SearchStopsRequest;

import kotlinx.coroutines.flow.Flow;

public interface RailStopsApi {
    /**
     * Stops are fetched with a token alongside the stops request; the result is a Flow.
     */
    Flow fetchStops(String token, SearchStopsRequest request);
}
