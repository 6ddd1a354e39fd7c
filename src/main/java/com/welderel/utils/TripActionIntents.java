/*
 * Helpers for turning a trip message into the intent for its action, parsing dates from a field
 * map and attaching a pending direct report event to an intent. The three resolve methods narrow
 * into resolveTripIntentFull, which checks the action against FeatureConfig and lets
 * BookingActionIntents build the intent.
 */
package com.welderel.utils;

import android.content.Context;
import android.content.Intent;

import com.galletix.parsers.BaseParser;
import com.galletix.schemas.itinerary.TripMessage;
import com.galletix.utils.FeatureConfig;
import com.utils.common.reporting.internal.reporting.DirectReportEvent;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;

import java.util.Date;
import java.util.Map;

public abstract class TripActionIntents {

	/**
	 * Parses the date stored under the key; returns a Date with zero value when none is parsed
	 * */
	public static Date parseDate(String key, Map fields) {
		// The value under the key is cast to String, so a non-string value throws here.
		String str = (String)fields.get(key);
		Date date = BaseParser.parseDateLenient(str);
		if (date == null) {
			// A failed parse gives the epoch, time 0, instead of null, so callers always get a
			// Date.
			date = new Date(0);
		}
		return date;
	}

	public static void putDirectReportEvent(Intent intent, String event, String view, String value) {
		DirectReportEvent directReportEvent = new DirectReportEvent(); 
		// The event always has module "enter" and an empty element; view, event and value come
		// from the caller.
		directReportEvent.setModule("enter");
		directReportEvent.setView(view);
		directReportEvent.setEvent(event);
		directReportEvent.setElement("");
		directReportEvent.setValue(value);
		// The event is handed to ExtrasHelper with the intent under the pending direct report key.
		ExtrasHelper.getExternalizable(intent, "EXTRA_PENDING_DIRECT_REPORT_EVENT", directReportEvent);
	}

	public static Intent resolveTripIntent(TripMessage tripMessage, Context context, String analyticsEnter) {
		// Defaults overrideIntent to true.
		return resolveTripIntentWithFlag(tripMessage, context, true, analyticsEnter);
	}

	public static Intent resolveTripIntentWithFlag(TripMessage tripMessage, Context context, boolean overrideIntent, String analyticsEnter) {
		// Passes no fixed trip.
		return resolveTripIntentFull(tripMessage, context, overrideIntent, null, analyticsEnter);
	}

	/**
	 * Returns the intent for the message's action when that action is allowed, else null
	 * */
	public static Intent resolveTripIntentFull(TripMessage tripMessage, Context context, boolean overrideIntent, String fixedTrip, String analyticsEnter) {
        Intent nextStepIntent = null;
		try {

			// A null message, or an action FeatureConfig does not allow, leaves the result null.
			if (tripMessage != null) {
		        String action = tripMessage.getAction();

		        if (FeatureConfig.isActionAllowed(action)) {
		        	nextStepIntent = BookingActionIntents.resolveActionIntent(tripMessage, context, overrideIntent, fixedTrip, null, action, analyticsEnter);
		        }
			}

		} 
		catch (Exception ex) {
			// Any exception while resolving is logged and the method returns null.
			AppLog.errorWithThrowable("TripMessageActionResolver" , "Failed to presolve action", ex);
        }

		return nextStepIntent;
	}
	
}
