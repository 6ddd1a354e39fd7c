/*
 * Forwards a changed settings key to the itinerary sync controller and the itinerary notification
 * service, each only when it recognises the key.
 */
package com.welderel;

import android.content.Context;

import com.welderel.itineraryservice.ItineraryServiceController;

public class InAppEventsBroadcastReceiver extends InAppEventsBaseBroadcastReceiver {

    public InAppEventsBroadcastReceiver() {
        super();
    }

    @Override
    public void onSettingsChanged(Context context, String key) {

        // The two checks are independent, so a key both accept goes to both.
        if(ItineraryServiceController.isSyncPreferenceKey(key)) {
            ItineraryServiceController.sendSettingsChanged(context, key);
        }

        if(ItineraryNotificationService.isNotificationAction(key)) {
            ItineraryNotificationService.sendSettingsChanged(context, key);
        }

    }
}
