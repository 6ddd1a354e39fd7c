/*
 * Forwards every broadcast it receives, with its context, unchanged to
 * ItineraryServiceController.dispatchIntent, filtering nothing itself.
 */
package com.welderel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welderel.itineraryservice.ItineraryServiceController;

public class CommonPushBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		ItineraryServiceController.dispatchIntent(context, intent);
	}
}
