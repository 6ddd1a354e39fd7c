/*
 * Flight check-in notification with type code 4, using the itinerary parsing of
 * ItineraryPushMessage unchanged.
 */
package com.welderel.push.v1;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightCheckinNotification extends ItineraryPushMessage {

	protected FlightCheckinNotification()
	{
		super(4);
	}

	/**
	 * Unlike the flight alert factories, this one has no null check on aSelf and goes straight to
	 * parse.
	 */
	public static FlightCheckinNotification fromJson(final JSONObject aMessage, final JSONObject aSelf, final Long aUtcTime) throws JSONException
	{
		final FlightCheckinNotification aResult = new FlightCheckinNotification();
		aResult.parse(aMessage, aSelf, aUtcTime);
		return aResult;
	}

	@Override
	protected void parseItinerary(final JSONObject aMessage, final JSONObject aSelf, final Long aUtcTime)
			throws JSONException
	{
		super.parseItinerary(aMessage, aSelf, aUtcTime);
	}

	@Override
	protected Void createItem(final String aType, final JSONObject aContainer, final Long aUtcTime)
	{
		return null;
	}
}
