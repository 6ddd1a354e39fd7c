/*
 * Turns a trip message action into an Intent for hotel search or hotel booking. It picks an in-app
 * booking flow, a Chrome view or a web view, based on the shared booking settings in ModelsHub.
 * resolveActionIntent handles two action types. When hotel booking is enabled in settings, it
 * replaces the passed intent with one from createHotelSearchIntent or createBookingIntent, then
 * adds session, report, analytics and search extras. For any other type, or with hotel booking
 * disabled, the passed intent is returned unchanged. collectPnrs supplies an itinerary's distinct
 * PNRs for the web-view booking tool.
 */
package com.welderel.utils;

import android.content.Context;
import android.content.Intent;

import com.common.CommonBookingHelper;
import com.galletix.model.ModelsHub;
import com.galletix.model.shared.BookingToolData;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.TripMessage;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.ItineraryStore.ItineraryQueries;
import com.welderel.common.utils.StringUtils;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.ui.NavigationHelper;
import com.welderel.utils.variant.navigationtargets.ExternalBookingToolNavigationTarget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BookingActionIntents {

	/**
	 * origin adds the session extra, and a non-null tripId adds a direct report event. Both action
	 * types report the same hotelBooking/search event.
	 */
	public static Intent resolveActionIntent(TripMessage msg, Context ctx, boolean origin, String tripId, Intent intent, String type,
			String bookingGuid) {
		if("OPEN_SEARCH_HOTEL_SCREEN".equals(type)) {
			if (SettingsManager.getInstance(ctx).isHotelBookingEnabled()) {
				intent = createHotelSearchIntent(ctx);
				if (origin && intent != null) {
					intent.putExtra("com.welderel.current_app.div.session_id" , "S_MAL");
				}
				if (tripId != null) {
					TripActionIntents.putDirectReportEvent(intent, tripId, "hotelBooking", "search");
				}
				intent.putExtra("ANALITICS_PARAMETER_KEY", "&utm_source=mobile&utm_medium=banner&utm_campaign=banner");
				HotelBookingIntents.putSuggestion(intent, msg.getMessageType());
				// CLEAR_TOP is set only on the search path, not on the booking path.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		} else if("BOOK_HOTEL".equals(type)) {
			if (SettingsManager.getInstance(ctx).isHotelBookingEnabled()) {
				// Attributes arrive as strings. numberOfTravelers goes through Integer.parseInt,
				// which throws NumberFormatException for a missing or non-numeric value, and
				// nothing here catches it.
				Map attributes = msg.getAttributes();

				HotelAvailabilityRequestParams requestParams = new HotelAvailabilityRequestParams();
				requestParams.setCountryCode((String) attributes.get("countryID"));
				requestParams.setCity((String) attributes.get("city"));
				requestParams.setStateCode((String) attributes.get("stateId"));
				requestParams.setNumOfGuests(Integer.parseInt((String) attributes.get("numberOfTravelers")));

				// Coordinates are used only when both keys exist. Both values are parsed before
				// any setter runs, so if either parse fails, the failure is only logged and
				// setUseLatLong(true) is never called.
				if (attributes.containsKey("longCity") && attributes.containsKey("latCity")) {
					try {
						double lon = Double.parseDouble((String) attributes.get("longCity"));
						double latCity = Double.parseDouble((String) attributes.get("latCity"));
						requestParams.setLongitude(lon);
						requestParams.setLatitude(latCity);
						requestParams.setUseLatLong(true);
						requestParams.setIsUserCurrentLocation(false);
					} catch (Exception e) {
						AppLog.warnWithThrowable("TripMessageActionResolver", "Failed to parseDouble", e);
					}
				}
				// Each date goes through DateUtils.parseDate into a fresh Calendar set to that
				// instant.
				Date checkIn = DateUtils.parseDate((String) attributes.get("checkInDate"));
				Calendar checkInCal = Calendar.getInstance();
				checkInCal.setTime(checkIn);
				requestParams.setCheckIn(checkInCal);
				Date checkOut = DateUtils.parseDate((String) attributes.get("checkOutDate"));
				Calendar checkOutCal = Calendar.getInstance();
				checkOutCal.setTime(checkOut);
				requestParams.setCheckOut(checkOutCal);

				// The top and sub guids come from settings, not from the message.
				SettingsManager settings = SettingsManager.getInstance(ctx);
				requestParams.setTopGuid(settings.getTopGuid());
				requestParams.setSubGuid(settings.getSubGuid());
				// bookingGuid is passed as createBookingIntent's trip id, which the web-view
				// branch uses to look up the itinerary for its PNRs.
				intent = createBookingIntent(ctx, bookingGuid);
				if (origin && intent != null) {
					intent.putExtra("com.welderel.current_app.div.session_id" , "S_MAL");
				}
				if (tripId != null) {
					TripActionIntents.putDirectReportEvent(intent, tripId, "hotelBooking", "search");
				}
				// Availability params are attached last, after the target intent has been chosen.
				HotelBookingIntents.putAvailabilityParams(intent, requestParams);
			}
		}
		return intent;
	}

	/**
	 * Order matters: in-app booking wins over the open mode. The open mode is compared
	 * case-insensitively with BookingToolData.DEFAULT_OPEN_MODE to pick a Chrome view. Any other
	 * mode gets a web view carrying the external tool arguments.
	 */
	public static Intent createHotelSearchIntent(Context context) {
        Intent externalToolIntent;
        if (ModelsHub.getInstance().getSharedData().isBookingEnabled())
        {
            externalToolIntent = CommonBookingHelper.createHotelBookingIntent(context);
        }
		else if (ModelsHub.getInstance().getSharedData().getOpenObtIn().equalsIgnoreCase(BookingToolData.DEFAULT_OPEN_MODE))
        {
            externalToolIntent = NavigationHelper.createIntent("NAV_CHROME_VIEW");
        }
        else
        {
            externalToolIntent = NavigationHelper.createIntent("NAV_WEB_VIEW");
            externalToolIntent.putExtras(ExternalBookingToolNavigationTarget.createArguments(context));
        }
        return externalToolIntent;
	}

	/**
	 * Uses the same three-way choice as createHotelSearchIntent, with three differences. The
	 * in-app case opens hotel results, the Chrome view is tagged as the booking tool, and the web
	 * view also carries the trip's PNRs, which may be null.
	 */
	public static Intent createBookingIntent(Context context, String tripId) {
		Intent externalToolIntent;
		if (ModelsHub.getInstance().getSharedData().isBookingEnabled()) {
			externalToolIntent = HotelBookingIntents.createHotelResultsIntent(context);
		} else if (ModelsHub.getInstance().getSharedData().getOpenObtIn().equalsIgnoreCase(BookingToolData.DEFAULT_OPEN_MODE)) {
			externalToolIntent = NavigationHelper.createIntent("NAV_CHROME_VIEW");
			externalToolIntent.putExtra("EXTERNAL_TOOL_TYPE_KEY", "EXTERNAL_TOOL_BOOKING");
		} else {
			externalToolIntent = NavigationHelper.createIntent("NAV_WEB_VIEW");
			externalToolIntent.putExtras(ExternalBookingToolNavigationTarget.createArguments(context));
			externalToolIntent.putStringArrayListExtra("EXTERNAL_TOOL_PROFILE_TRIP_PNRS_LIST", collectPnrs(ItineraryQueries.findItineraryById(tripId)));
		}
		return externalToolIntent;
	}

	/**
	 * Returns null, not an empty list, when trip is null or no item has a non-blank PNR.
	 * Duplicates collapse through the set, so the order is not defined. Example: PNRs "AB12", "",
	 * "AB12" and "CD34" give a two-element list holding AB12 and CD34.
	 */
	public static ArrayList collectPnrs(Itinerary trip)
	{
		ArrayList<String> pnrs = null;
		if (trip != null)
		{
			Set<String> pnrsSet = new HashSet<String>();
			for (ItineraryItemBase item : trip.getItems())
			{
				String pnr = item.getPNR();
				if (StringUtils.isNotBlank(pnr) && (!pnrsSet.contains(pnr)))
				{
					pnrsSet.add(pnr);
				}
			}
			if (!pnrsSet.isEmpty())
			{
				pnrs = new ArrayList<String>(pnrsSet);
			}
		}
		return pnrs;
	}


}
