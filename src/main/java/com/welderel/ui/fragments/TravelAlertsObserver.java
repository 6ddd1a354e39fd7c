/*
 * Reacts to changes in the shared trip alert data by showing or hiding the alert strip for one
 * itinerary. The data passed in is not read; the criticalAlerts view model is asked instead for
 * alerts by country for the stored itinerary id. A non-null map becomes a DefinedTrip that the
 * fragment binds to the strip, which is then shown and made clickable. A null map hides the strip.
 */
package com.welderel.ui.fragments;

import android.view.View;

import androidx.lifecycle.Observer;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.welderel.travelalerts.DefinedTrip;
import com.welderel.travelalerts.TripAlertsRedifinedData;
import com.welderel.travelalerts.model.CriticalAlertsViewModel;

import java.util.HashMap;

class TravelAlertsObserver implements Observer {
    final DailyPlanFragment fragment;
    final View view;
    final CriticalAlertsViewModel criticalAlerts;
    final String itineraryId;

    TravelAlertsObserver(DailyPlanFragment fragment, View view, CriticalAlertsViewModel criticalAlerts, String itineraryId) {
        this.fragment = fragment;
        this.view = view;
        this.criticalAlerts = criticalAlerts;
        this.itineraryId = itineraryId;
    }

    public void onTravelAlertsChanged(TripAlertsRedifinedData tripAlertsData) {
        final View mAlertStripView = view.findViewById(R.id.alerts_strip);
        // If the layout has no strip, the change is ignored.
        if (mAlertStripView == null) {
            return;
        }

        HashMap criticalAlertsByCountryMap = criticalAlerts.getAlertsByCountry(itineraryId);
        if (criticalAlertsByCountryMap != null) {
            DefinedTrip definedTrip = new DefinedTrip(itineraryId, criticalAlertsByCountryMap);
            // Passes the root view rather than the strip, and bindTravelAlertCard finds the
            // strip's children by id beneath it.
            fragment.bindTravelAlertCard(view, definedTrip);
            mAlertStripView.setBackgroundColor(fragment.getResources().getColor(R.color.wtc11));
            mAlertStripView.setVisibility(View.VISIBLE);
            // Each change attaches a new listener, which reads this observer's fields when tapped.
            c.B(mAlertStripView, new TravelAlertClickListener(this));
        } else {
            mAlertStripView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChanged(Object o) {
        // The value is cast to TripAlertsRedifinedData, and any other type would throw here.
        onTravelAlertsChanged((TripAlertsRedifinedData)o);
    }
}
