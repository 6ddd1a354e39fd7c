package com.welderel.rail.data.repositories.rail_itinerary;

import com.welderel.rail.data.entities.seat_preferences.request.CreateItineraryRequest;

import kotlinx.coroutines.flow.Flow;

/**
 * Mirrors the remote itinerary call, keyed by transaction id.
 */
public interface RailItineraryRepository {
    Flow createItinerary(String transactionId, CreateItineraryRequest request);
}
