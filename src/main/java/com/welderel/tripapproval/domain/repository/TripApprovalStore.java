/*
 * Declares the holder of shared state for the approval flow. It covers one TripApprovalCarDetails
 * record, the user settings, and the flight and hotel details, each with its own setter and
 * getter, plus clear. One step of the flow sets a value, and a later step reads it back.
 */
package com.welderel.tripapproval.domain.repository;

import com.welderel.tripapproval.domain.model.DefaultUserSettings;
import com.welderel.tripapproval.domain.model.TripApprovalCarDetails;
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails;
import com.welderel.tripapproval.domain.model.TripApprovalHotelDetails;

/**
 * Stores all data during the approval flow.
 */
public interface TripApprovalStore {

  TripApprovalCarDetails getTripApproval();

  void setTripApproval(TripApprovalCarDetails tripApproval);

  void setUserSettings(DefaultUserSettings userSettings);

  void clear();

  DefaultUserSettings getUserSettings();

  void setFlightDetails(TripApprovalFlightDetails flightDetails);

  TripApprovalFlightDetails getFlightDetails();

  void setHotelDetails(TripApprovalHotelDetails hotelDetails);

  TripApprovalHotelDetails getHotelDetails();
}
