/*
 * Shows or hides the trip detail alert strip each time the trip alerts live data changes. The
 * changed value itself is never read. Instead the observer asks the critical alerts view model for
 * the trip's alerts by country. When there are any, it has the fragment's showTravelAlert fill in
 * the strip, then colours the strip, shows it and attaches the tap handler that opens the alerts
 * screen.
 */
package com.welderel.sharetrip.detailtrip;

import android.view.View;

import androidx.lifecycle.Observer;

import com.galletix.cwttogo.R;
import com.welderel.travelalerts.DefinedTrip;
import com.welderel.travelalerts.TripAlertsRedifinedData;
import com.welderel.travelalerts.model.CriticalAlertsViewModel;

import java.util.HashMap;

class AlertStripObserver implements Observer<TripAlertsRedifinedData> {
    final TripDetailFragment fragment;
    final View view;
    final CriticalAlertsViewModel criticalAlertsViewModel;
    final String tripId;


    AlertStripObserver(TripDetailFragment fragment, View view, CriticalAlertsViewModel criticalAlertsViewModel, String tripId) {
        this.fragment = fragment;
        this.view = view;
        this.criticalAlertsViewModel = criticalAlertsViewModel;
        this.tripId = tripId;
    }

    @Override
    public void onChanged(TripAlertsRedifinedData tripAlertsRedifinedData) {
        View backGround = view.findViewById(R.id.alerts_strip);
        // Returns quietly when the root view has no alert strip, so this observer can be attached
        // to any layout.
        if(backGround == null) return;

        HashMap alertsInTrip = criticalAlertsViewModel.getAlertsByCountry(tripId);
        // Only a null map counts as no alerts. A non-null but empty map still shows the strip.
        if (alertsInTrip != null) {
            //show card
            final DefinedTrip currentTrip = new DefinedTrip(tripId, alertsInTrip);
            fragment.showTravelAlert(view, currentTrip);
            backGround.setBackgroundColor(fragment.getResources().getColor(R.color.wtc11));
            backGround.setVisibility(View.VISIBLE);
            com.appdynamics.eumagent.runtime.c.B(backGround, new AlertStripClickListener(this));
        } else { //no alerts, hide
            // GONE also removes the strip's space from the layout, so a later change with alerts
            // makes it reappear.
            backGround.setVisibility(View.GONE);
        }
    }
}
