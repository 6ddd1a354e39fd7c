/*
 * Declares createItinerary, which takes a transaction id and a CreateItineraryRequest from the
 * seat_preferences entities and returns a Flow of DownloadResult values.
 */
package com.welderel.rail.data.remote.rail_itinerary;

import com.welderel.rail.data.entities.seat_preferences.request.CreateItineraryRequest;

import com.utils.common.utils.download.happydownload.base.DownloadResult;

import kotlinx.coroutines.flow.Flow;

public interface RailItineraryApi {
    Flow<DownloadResult> createItinerary(String transactionId, CreateItineraryRequest request);
}
