/*
 * Hotel booking confirmation screen that, when the trips screen cannot be opened, pauses the
 * itinerary service and reopens the home screen in a new task with default tab 1. Selecting an
 * approved trip segment is passed to TripApprovalHelper, which opens the booking screen for it.
 */
package com.welderel.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.welderel.ItineraryServiceActions;
import com.welderel.tripapproval.detail.model.ApprovedTripSegmentDetails;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import com.welderel.ui.NavigationHelper;

import hotel.ui.HotelBookingConfirmationBaseCwtActivity;

public class HotelBookingConfirmationCwtActivity extends HotelBookingConfirmationBaseCwtActivity {
    @Override
    protected void onTripsNavigationFallback() {
        super.onTripsNavigationFallback();
        ItineraryServiceActions.pauseService(this);
        openHomeTab();
    }

    private void openHomeTab() {
        Bundle extras = new Bundle();
        extras.putInt("open_with_default_tab_key", 1);
        // CLEAR_TOP with NEW_TASK reuses an existing home screen rather than stacking another
        // above this confirmation.
        NavigationHelper.startScreenInNewTaskWithExtras("HOME", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, extras);
    }

    @Override
    public void onSegmentSelected(int segmentPosition, String segmentDateUpdatedDate, ApprovedTripSegmentDetails segmentDetails, boolean isSlimFlightDetailsResponse, String tripId) {
        TripApprovalHelper.INSTANCE.openBookingScreen(this, segmentDateUpdatedDate, segmentDetails, isSlimFlightDetailsResponse,tripId);
    }
}
