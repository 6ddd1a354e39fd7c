/*
 * Mutable holder for the current approval's flight, car and hotel details and for the user's
 * default settings, each with a plain getter and setter. Setters store the reference they are
 * given without checks. Every slot starts null, so readers must handle null until the matching
 * setter has run.
 */
package com.welderel.tripapproval.data.manager;

import com.welderel.tripapproval.domain.model.DefaultUserSettings;
import com.welderel.tripapproval.domain.model.TripApprovalCarDetails;
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails;
import com.welderel.tripapproval.domain.model.TripApprovalHotelDetails;

public final class TripApprovalDataStore {
    private TripApprovalFlightDetails flightDetails;
    /**
     * Slot for the car details, read and written through getApprovalDetails and
     * setApprovalDetails.
     */
    private TripApprovalCarDetails approvalDetails;
    private TripApprovalHotelDetails hotelDetails;
    private DefaultUserSettings userSettings;

    /**
     * Resets all four slots to null, returning the store to its initial state. There is no
     * locking, so callers that share the store across threads must order their calls themselves.
     */
    public void clear() {
        flightDetails = null;
        userSettings = null;
        hotelDetails = null;
        approvalDetails = null;
    }

    public TripApprovalCarDetails getApprovalDetails() {
        return approvalDetails;
    }

    public DefaultUserSettings getUserSettings() {
        return userSettings;
    }

    public TripApprovalFlightDetails getFlightDetails() {
        return flightDetails;
    }

    public TripApprovalHotelDetails getHotelDetails() {
        return hotelDetails;
    }

    public void setApprovalDetails(TripApprovalCarDetails approvalDetails) {
        this.approvalDetails = approvalDetails;
    }

    public void setUserSettings(DefaultUserSettings userSettings) {
        this.userSettings = userSettings;
    }

    public void setFlightDetails(TripApprovalFlightDetails flightDetails) {
        this.flightDetails = flightDetails;
    }

    public void setHotelDetails(TripApprovalHotelDetails hotelDetails) {
        this.hotelDetails = hotelDetails;
    }
}
