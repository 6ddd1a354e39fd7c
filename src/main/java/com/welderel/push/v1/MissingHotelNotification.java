/*
 * Missing-hotel reminder with type code 5, to which PushMessage routes three reminder message
 * types. Its item is a CurrentItemMissingAccommodationsGeneral, built only for a
 * "MissingHotelComponent" container holding an "item" object. fromJson returns null when aSelf is
 * null.
 */
package com.welderel.push.v1;

import com.welderel.push.item.CurrentItemMissingAccommodationsGeneral;

import org.json.JSONException;
import org.json.JSONObject;

public class MissingHotelNotification extends ItineraryPushMessage {

	protected MissingHotelNotification()
	{
		super(5);
	}
	
	public static MissingHotelNotification fromJson(JSONObject aMessage, 
			JSONObject aSelf, Long aUtcTime) throws JSONException {
			if (aSelf == null) return null;
			final MissingHotelNotification aResult = new MissingHotelNotification();
			aResult.parse(aMessage, aSelf, aUtcTime);
			return aResult;
		}
	
	@Override
	protected CurrentItemMissingAccommodationsGeneral createItem(final String aType, final JSONObject aContainer, final Long aUtcTime)
	{
		if (aContainer == null) return null;

        final JSONObject aOut = aContainer.optJSONObject("item");

		// Any other type, or a container with no "item" object, yields no payload.
		if (aOut == null || !"MissingHotelComponent".equals(aType)) return null;

		return CurrentItemMissingAccommodationsGeneral.create(aContainer, aOut, aUtcTime);
	}
}
