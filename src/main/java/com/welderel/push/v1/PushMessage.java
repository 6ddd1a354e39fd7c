/*
 * Turns a decoded push JSON object into a PushValue whose value is one of the ItineraryPushMessage
 * subclasses. parse creates the message and runs initialize, which applies the counter, then the
 * header fields (id, testingVariant, utcTime), then the "notification" body. That body's "type"
 * string picks the subclass in createNotification. The accessors read the notification back as it
 * is, cast to a class, as its screen metadata, or as its type for the badge count.
 */
package com.welderel.push.v1;

import com.welderel.common.utils.ObjectUtils;
import com.welderel.push.PushCounter;
import com.welderel.push.PushRecord;
import com.welderel.push.PushValue;
import com.welderel.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage extends PushValue
{
    @SuppressWarnings("unused")
	private String testingVariant;
	private Long utcTime;

	private PushMessage(final long aTimeout)
	{
		super(aTimeout);
	}

    /**
     * Type strings are compared exactly and case-sensitively, and several strings may share one
     * subclass. An unknown type gives null, which leaves the message without a notification.
     */
    private ItineraryPushMessage createNotification(final JSONObject aMessage, final JSONObject aSelf, final String aMessageType, final Long aUtcTime) throws JSONException
    {
        if ("ITINERARY_CHANGED_NOTIFICATION".equals(aMessageType)) return ItineraryChangedNotification.fromJson(aMessage, aSelf, aUtcTime);

        if ("FLIGHT_ALERT_NOTIFICATION".equals(aMessageType)) return FlightAlertNotification.fromJson(aMessage, aSelf, aUtcTime);

        if ("FLIGHT_ALERT_TRAVEL_ARRANGER_NOTIFIACTION".equals(aMessageType)) return FlightAlertArrangerNotification.fromJson(aMessage, aSelf, aUtcTime);

        if ("FLIGHT_CHECKIN_NOTIFICATION".equals(aMessageType)) return FlightCheckinNotification.fromJson(aMessage, aSelf, aUtcTime);

        if ("CWT_MA_REMINDER_BEFORE_TRIP_START_PUSH_NOTIFICATION".equals(aMessageType) ||
            "CWT_MA_REMINDER_AFTER_BOOKING_TRIP_PUSH_NOTIFICATION".equals(aMessageType) ||
            "CWT_MA_REMINDER_OPT_IN_BEFORE_TRIP_START_PUSH_NOTIFICATION".equals(aMessageType)) return MissingHotelNotification.fromJson(aMessage, aSelf, aUtcTime);

		if ("MANUAL_BOOKING_PUSH_NOTIFICATION".equals(aMessageType)) return ManualBookingNotification.fromJson(aMessage, aSelf, aUtcTime);

		if ("SHARE_TRIP_PUSH_NOTIFICATION".equals(aMessageType))
		{
			return ShareTripPushNotification.create(aMessage, aSelf, aUtcTime);
		}

		if ("TRIP_APPROVAL_REQUEST_PUSH_NOTIFICATION".equals(aMessageType) ||
			"TRIP_APPROVAL_REQUEST_REJECTED_PUSH_NOTIFICATION".equals(aMessageType) ||
			"TRIP_APPROVAL_REQUEST_APPROVED_PUSH_NOTIFICATION".equals(aMessageType) ||
			"TRIP_APPROVAL_REMINDER_PUSH_NOTIFICATION".equals(aMessageType) ||
			"TRIP_APPROVAL_ACTION_REQUIRED_PUSH_NOTIFICATION".equals(aMessageType))
		{
			return TripApprovalPushNotification.create(aMessage, aSelf, aUtcTime);
		}

        return null;
    }

	private void applyTimestamp(final PushCounter aCounter)
	{
		// PushMessageParser fills the counter with the metadata timestamp or the current time, and
		// that count is handed to setTimeout.
		setTimeout(aCounter.getCount());
	}

	private void applyHeader(final JSONObject aMessage)
	{
		// The "id" header value is stored with setErrorMessage.
		setErrorMessage(JsonUtils.getString(aMessage, "id"));
		testingVariant = JsonUtils.getString(aMessage, "testingVariant");
		utcTime = JsonUtils.getLong(aMessage, "utcTime");
	}

	private void applyBody(final JSONObject aMessage, final JSONObject aBody, final Long aUtcTime) throws JSONException
	{
		// A missing "notification" object gives a null value rather than an error.
		setValue(aBody == null ? null : this.createNotification(aMessage, aBody, JsonUtils.getString(aBody, "type"), aUtcTime));
	}

	public ItineraryPushMessage getNotification()
	{
		return (ItineraryPushMessage)getValue();
	}

	public ItineraryPushMessage getNotificationAs(final Class aClass)
	{
		return (ItineraryPushMessage)ObjectUtils.castOrNull(getNotification(), aClass);
	}

	public PushMetadata getMetadata()
	{
		final ItineraryPushMessage aNotification = getNotification();
		return aNotification != null ? aNotification.getScreen() : null;
	}

	public int getBadgeCount()
	{
		final PushRecord aAugmented = getNotification();
		// Zero when there is no notification; otherwise the notification's getType value.
		return aAugmented == null ? 0 : aAugmented.getType();
	}

	private void initialize(final PushCounter aCounter, final JSONObject aObject) throws JSONException
	{
		// applyHeader must run before applyBody because it sets utcTime, which is passed on to
		// every notification factory.
		applyTimestamp(aCounter);
		applyHeader(aObject);
		applyBody(aObject, aObject.optJSONObject("notification"), utcTime);
	}

	public static PushMessage parse(final long aTime, final PushCounter aCounter, final JSONObject aObject) throws JSONException
	{
		// aTime goes to the PushValue constructor. initialize then applies the counter, the header
		// and the body, in that order.
		final PushMessage aResult = new PushMessage(aTime);
		aResult.initialize(aCounter, aObject);
		return aResult;
	}
}
