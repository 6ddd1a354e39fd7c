/*
 * Receives broadcasts, logs each intent when logging is enabled, and hands it to the shared
 * controller singleton. For ordered broadcasts it then reports an OK result.
 */
package com.welderel.itineraryservice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.utils.common.utils.log.AppLog;

public class ItineraryServiceBroadcastReceiver extends BroadcastReceiver {
	private static final String RECEIVER_TAG = "ItineraryServiceBroadcastReceiver";

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(AppLog.isLoggingEnabled())
			AppLog.info(RECEIVER_TAG, "@@ onReceive " + (intent));
		ItineraryServiceController.getInstance().handleIntent(intent);
		// setResult is only valid for ordered broadcasts, so it is guarded; with a null data
		// string and extras, only the OK code is passed down the chain.
		if (isOrderedBroadcast()) {
			setResult(Activity.RESULT_OK, null, null);
		}
	}

}
