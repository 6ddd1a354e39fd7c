/*
 * Opens the travel alerts screen when the alert strip is tapped. It passes that screen the alerts
 * that the observer's view model holds for the observer's trip, stored under the extra key
 * "List<AlertObject>".
 */
package com.welderel.sharetrip.detailtrip;

import android.content.Intent;
import android.view.View;

import com.utils.common.utils.ExtrasHelper;
import com.welderel.travelalerts.TravelAlertsMainActivity;

class AlertStripClickListener implements View.OnClickListener {
    final AlertStripObserver observer;

    AlertStripClickListener(AlertStripObserver observer1) {
        observer = observer1;
    }

    @Override
    public void onClick(View v) {
        Intent detailsIntent = new Intent(observer.fragment.getContext(), TravelAlertsMainActivity.class);
        ExtrasHelper.putCollection(
                detailsIntent,
                "List<AlertObject>",
                observer.criticalAlertsViewModel.getAlertsForTrip(observer.tripId));
        // The activity is started through the observer's fragment, so it launches from the screen
        // that hosts the strip.
        observer.fragment.startActivity(detailsIntent);
    }
}
