/*
 * Itinerary-changed notification with type code 1. It carries no item payload because createItem
 * always returns null, and fromJson parses even when aSelf is null.
 */
package com.welderel.push.v1;

import org.json.JSONException;
import org.json.JSONObject;

public class ItineraryChangedNotification extends ItineraryPushMessage {

	protected ItineraryChangedNotification()
	{
		super(1);
	}

	public static ItineraryChangedNotification fromJson(final JSONObject aMessage, final JSONObject aSelf, final Long aUtcTime) throws JSONException
	{
		final ItineraryChangedNotification aResult = new ItineraryChangedNotification();
		aResult.parse(aMessage, aSelf, aUtcTime);
		return aResult;
	}

	@Override
	protected Void createItem(final String aType, final JSONObject aContainer, final Long aUtcTime)
	{
		return null;
	}
}
