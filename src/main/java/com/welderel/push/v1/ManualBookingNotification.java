/*
 * Manual booking notification with type code 7. Its item payload is a ManualBookingWrapper holding
 * a ManualBookingItem read from the container's "item" object.
 */
package com.welderel.push.v1;

import com.welderel.push.item.ManualBookingItem;
import com.welderel.push.item.ManualBookingWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualBookingNotification extends ItineraryPushMessage {

	protected ManualBookingNotification()
	{
		super(7);
	}
	
	public static ManualBookingNotification fromJson(JSONObject aMessage,
			JSONObject aSelf, Long aUtcTime) throws JSONException {
			final ManualBookingNotification aResult = new ManualBookingNotification();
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
	protected void onParseExtra(JSONObject aSelf)
	{
		super.onParseExtra(aSelf);
	}
	
	/**
	 * aType is not checked here, and aContainer must be non-null.
	 */
	@Override
	protected ManualBookingWrapper createItem(String aType,	JSONObject aContainer, Long aUtcTime) throws JSONException
	{
		// getJSONObject throws JSONException when "item" is missing or is not an object, so such a
		// message fails to parse rather than yielding no payload.
		JSONObject aItemJson = aContainer.getJSONObject("item");
		
		ManualBookingWrapper aWrapper = null;
		ManualBookingItem aItem = null;
		if (aItemJson != null){
			aItem = new ManualBookingItem();
			// Every key below is required, and a missing one throws JSONException. An itemId or
			// itineraryId that is not a decimal integer throws NumberFormatException from
			// Integer.parseInt.
			aItem.setCheckinDate(aItemJson.getString("checkinDate"));
			aItem.setCheckoutDate(aItemJson.getString("checkoutDate"));
			aItem.setCity(aItemJson.getString("city"));
			aItem.setCountryCode(aItemJson.getString("countryCode"));
			aItem.setItemId(Integer.parseInt(aItemJson.getString("itemId")));
			aItem.setItineraryId(Integer.parseInt(aItemJson.getString("itineraryId")));
			aItem.setLat(aItemJson.getDouble("lat"));
			aItem.setLong(aItemJson.getDouble("long"));
			aItem.setStatus(aItemJson.getString("status"));
			// A literal "null" string in any letter case, such as "NULL", is stored as a null
			// guid; any other value is kept as given.
			aItem.setTravelerExternalGuid(aItemJson.getString("travelerExternalGuid").equalsIgnoreCase("null") ? null : aItemJson.getString("travelerExternalGuid"));
		}
		
		if(aItem != null){
			aWrapper = new ManualBookingWrapper();
			aWrapper.setItem(aItem);
		}
		
		return aWrapper;
	}
}
