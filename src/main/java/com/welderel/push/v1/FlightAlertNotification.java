/*
 * Plain flight alert with type code 2; all parsing comes from FlightComponentNotification.
 * fromJson returns null instead of parsing when aSelf is null.
 */
package com.welderel.push.v1;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightAlertNotification extends FlightComponentNotification {

	protected FlightAlertNotification()
	{
		super(2);
	}

	public static FlightAlertNotification fromJson(final JSONObject aMessage, final JSONObject aSelf, final Long aUtcTime) throws JSONException
	{
		if (aSelf == null) return null;
		final FlightAlertNotification aResult = new FlightAlertNotification();
		aResult.parse(aMessage, aSelf, aUtcTime);
		return aResult;
	}
}
