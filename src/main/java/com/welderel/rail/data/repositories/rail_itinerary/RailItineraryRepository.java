/*
 * Declares createItinerary with the same transaction id, CreateItineraryRequest and Flow of
 * DownloadResult signature as RailItineraryApi.
 */
package com.welderel.rail.data.repositories.rail_itinerary;

import com.welderel.rail.data.entities.seat_preferences.request.CreateItineraryRequest;

import com.utils.common.utils.download.happydownload.base.DownloadResult;

import kotlinx.coroutines.flow.Flow;

public interface RailItineraryRepository {
    Flow<DownloadResult> createItinerary(String transactionId, CreateItineraryRequest request);
}
