package com.welderel.rail.data.repositories.rail_stops;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface RailStopsRepository {
    /**
     * Takes a transaction id and a plain list rather than a stops request object.
     */
    Flow fetchStops(String transactionId, List request);
}
