/*
 * Shared base for flight alert notifications. It turns a "FlightComponent" container with an
 * "item" object into a CurrentItemFlight, and after parsing hands the screen's link to that
 * flight.
 */
package com.welderel.push.v1;

import com.welderel.push.item.CurrentItemFlight;

import org.json.JSONObject;

public abstract class FlightComponentNotification extends ItineraryPushMessage
{

	protected FlightComponentNotification(final int aType)
	{
		super(aType);
	}

	@Override
	protected void onParsed()
	{
		super.onParsed();

		final PushMetadata aMetadata = getScreen();
		if (aMetadata == null) return;

		// The screen payload is cast straight to CurrentItemFlight, so it must be one or null.
		final CurrentItemFlight aFlight = (CurrentItemFlight)aMetadata.getPayload();

		if (aFlight == null) return;

		aFlight.setFirstNotificationDetails(aMetadata.getLink());
	}

	@Override
	protected CurrentItemFlight createItem(final String aType, final JSONObject aContainer, final Long aUtcTime)
	{
		if (aContainer == null) return null;

        final JSONObject aFlightJson = aContainer.optJSONObject("item");

		// Both conditions are required: any other type, or a container without an "item" object,
		// yields no flight.
		if (aFlightJson == null || !"FlightComponent".equals(aType)) return null;

		return CurrentItemFlight.create(aContainer, aFlightJson, aUtcTime);
	}
}
