/*
 * Passes each received intent to the shared itinerary notification service. For ordered broadcasts
 * it then reports RESULT_OK with no data or extras.
 */
package com.welderel.notificationservice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welderel.ItineraryNotificationService;

public class NotificationServiceBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
        ItineraryNotificationService.getInstance(context).handleIntent2(intent);

        if (isOrderedBroadcast()) {
            setResult(Activity.RESULT_OK, null, null);
        }
	}

}
