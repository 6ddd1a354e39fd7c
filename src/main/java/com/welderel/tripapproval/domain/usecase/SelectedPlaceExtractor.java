/*
 * Reads a picked place out of a result Intent through ExtrasHelper.getObject, passing the expected
 * class and casting the result to that type. An AirportPlaces is stored under
 * KEY_SELECTED_AIRPORT, and a JsonLocation under SELECTED_LOCATION.
 */
package com.welderel.tripapproval.domain.usecase;

import dorrovik.pojo.AirportPlaces;

import android.content.Intent;

import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;

/**
 * Use case: Extract selected places/locations from intents returned by search activities.
 */
public final class SelectedPlaceExtractor {

  public final AirportPlaces extractAirport(Intent intent) {
    return (AirportPlaces) ExtrasHelper.getObject(intent, "KEY_SELECTED_AIRPORT", AirportPlaces.class);
  }

  /**
   * TripApprovalLocationSearchRootActivity.finishWithLocation stores its pick under
   * SELECTED_LOCATION, so this reads that screen's result.
   */
  public final JsonLocation extractLocation(Intent intent) {
    return (JsonLocation) ExtrasHelper.getObject(intent, "SELECTED_LOCATION", JsonLocation.class);
  }
}
