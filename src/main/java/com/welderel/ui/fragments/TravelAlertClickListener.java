/*
 * Opens the travel alerts activity when the alert strip is tapped. It passes the critical alerts
 * for the observer's itinerary as a collection extra under the key "List<AlertObject>". The
 * fragment, view model and id all come from the TravelAlertsObserver that created the listener,
 * and the alerts are looked up at click time.
 */
package com.welderel.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.utils.common.utils.ExtrasHelper;
import com.welderel.travelalerts.TravelAlertsMainActivity;

class TravelAlertClickListener implements View.OnClickListener {
    final TravelAlertsObserver observer;

    TravelAlertClickListener(TravelAlertsObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onClick(View v) {
        final Intent newIntent = new Intent(observer.fragment.getContext(), TravelAlertsMainActivity.class);
        ExtrasHelper.putCollection(newIntent, "List<AlertObject>", observer.criticalAlerts.getAlertsForTrip(observer.itineraryId));
        observer.fragment.startActivity(newIntent);
    }
}
