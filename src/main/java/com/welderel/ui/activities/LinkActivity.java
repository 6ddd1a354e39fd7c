/*
 * Routes incoming deep links to app screens and records details of each link as reporting
 * properties. Each LinkBaseActivity hook handles one kind of link. Special links carrying booking
 * extras open a round-trip or one-way flight flow. A URL naming a flight whose first leg has a
 * check-in page opens online check-in. Data links open hotel details, and redirect links open
 * hotel results or hotel booking, or onboarding when no user is logged in. onUrlProcessed then
 * adds the URL and sends the last-chance report.
 */
package com.welderel.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galletix.logic.ActivityTypeResolver;
import com.galletix.schemas.itinerary.CheckInWebPage;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.utils.DeepLinkParser;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.reporting.internal.reporting.ReportMarkerTracker;
import com.utils.common.utils.date.DateUtils;
import com.welderel.ItineraryStore;
import com.welderel.LinkBaseActivity;
import com.welderel.common.utils.StringUtils;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.singlepane.OnlineCheckinRootActivity;
import com.welderel.ui.wizard.CheckInWizardHelper;
import com.common.CommonBookingHelper;

import flight.dorrovik.oneway.DorroVikOneWayFlightsListActivity;
import flight.dorrovik.ui.DorroVikFlowActivity;

import java.util.Date;

public class LinkActivity extends LinkBaseActivity
{
	/**
	 * The link type is always recorded, while the city, country, dates and night count are added
	 * only when hotel params exist.
	 */
	private void addDeepLinkProperties(HotelAvailabilityRequestParams par, String deepLinkType)
	{
		addProperty("Deep Link Type", deepLinkType);
		if (par != null)
		{
			addProperty("Deep Link City", par.getCity());
			addProperty("Deep Link Country Code", par.getCountryCode());
			// When params are present, both calendars must be set, because getTime() is called on
			// each directly.
			Date checkInDate = par.getCheckIn().getTime();
			Date checkOutDate = par.getCheckOut().getTime();
			addProperty("Deep Link Check In Date", checkInDate);
			addProperty("Deep Link Check Out Date", checkOutDate);
			// The night count comes from DateUtils.daysBetweenCalendars over the same two
			// calendars whose dates were just recorded.
			int numberOfNights = DateUtils.daysBetweenCalendars(par.getCheckIn(), par.getCheckOut());
			addProperty("Deep Link Number Of Nights", numberOfNights);
		}
	}
	
	@Override
	protected void onSpecialLink(DeepLinkParser parser) {
		if (parser.getExtras() != null)
		{
			// Both extras are read as strings, and nothing is launched unless both are non-blank.
			String isRoundTrip = (String)parser.getExtras().get("isRoundTrip");
			String bookingID = (String)parser.getExtras().get("bookingId");
			if (StringUtils.isNotBlank(isRoundTrip) && StringUtils.isNotBlank(bookingID)){
				Intent intent = null;
				// Only "true", in any letter case, selects the round-trip flow; any other value,
				// such as "false" or "yes", opens the one-way list.
				if (isRoundTrip.equalsIgnoreCase("true"))
					intent =  new Intent(LinkActivity.this, DorroVikFlowActivity.class);
				else
					intent =  new Intent(LinkActivity.this, DorroVikOneWayFlightsListActivity.class);
				// NEW_TASK with CLEAR_TOP lets the flight screen start from this link activity and
				// removes anything above an existing instance of it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("bookingId", bookingID);
				intent.putExtras(bundle);
				startActivity(intent);
			}
	 	}
	}
	
	@Override
	protected boolean canHandleUrl(final String actionUrl) {
		// The base decision is returned unchanged unless a check-in page is found; in that case
		// this method starts the check-in screen itself and returns false.
		boolean bResult = super.canHandleUrl(actionUrl);
		Uri uri = ActivityTypeResolver.parseUri(actionUrl);
		if(uri!=null) {
			final String sTripId = ActivityTypeResolver.getQueryParam(uri, "tripId");
			final String sItemId = ActivityTypeResolver.getQueryParam(uri, "itemId");
			// The flight is looked up by the tripId and itemId query parameters, and when no
			// flight matches, the base result stands.
			Flight flight = (Flight)ItineraryStore.FlightQueries.findItemOfType(Flight.class, sTripId, sItemId, 2);
			if(flight!=null) {
				// Only the first leg is checked for a check-in page, and that same leg is passed
				// to the wizard.
				final CheckInWebPage page = CheckInWizardHelper.findLegCheckInPage(flight.getFirstLeg());
				if(page!=null) {
					final Intent intent = new Intent(this, OnlineCheckinRootActivity.class);
					final Bundle bundle = new Bundle();
					CheckInWizardHelper.putWizardArguments(this, bundle, flight, flight.getFirstLeg(), page);
					intent.putExtras(bundle);
					startActivity(intent);
					bResult=false;
				}
			}
		}

		return bResult;
	}

	@Override
	protected void onLinkWithData(DeepLinkParser parser, int triggerType)
	{
		super.onLinkWithData(parser, triggerType);
		reportLinkScreen(triggerType);

		// The type "Hotel Details" is recorded even when the link carries no hotel params.
		addDeepLinkProperties(parser.getHotelParams(), "Hotel Details");

		HotelAvailabilityRequestParams par = parser.getHotelParams();
		if(par!=null) {
			par.gethotelId();
		}


		Intent intent = HotelBookingIntents.createHotelDetailsIntent(this);
		intent.putExtra("com.welderel.current_app.div.session_id", "S_EML");
		// par is passed on here whether or not the link supplied hotel params.
		HotelBookingIntents.putAvailabilityParams(intent, par);
		
		// The referrer is derived from the trigger type, so reports can attribute the hotel screen
		// to this link.
		ReportMarkerTracker.putReferrer(intent, getTriggerType(triggerType), getFlowPrefix(triggerType));

		// CLEAR_TOP removes activities above an existing hotel details screen instead of stacking
		// a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onLinkRedirect(DeepLinkParser parser, int triggerType)
	{
		super.onLinkRedirect(parser, triggerType);
		reportLinkScreen(triggerType);

		addDeepLinkProperties(parser.getHotelParams(), "Hotel Search");
		// Hotel search screens are opened only for a logged-in user; otherwise the app goes to
		// onboarding.
		if (SettingsManager.getInstance(this).isUserLoggedIn()) {
			Intent intent;
			String destination;
			// With hotel params the link goes to HOTEL_RESULTS prefilled with them; without params
			// it opens the booking entry screen.
			if (parser.getHotelParams() != null) {
				intent = HotelBookingIntents.createHotelResultsIntent(this);
				intent.putExtra("com.welderel.current_app.div.session_id", "S_EML");
				HotelBookingIntents.putAvailabilityParams(intent, parser.getHotelParams());
				destination = "HOTEL_RESULTS";
			} else {
				intent = CommonBookingHelper.createHotelBookingIntent(this);
				intent.putExtra("com.welderel.current_app.div.session_id", "S_EML");
				destination = "HOTEL_BOOKING_CWT";
			}
			ReportMarkerTracker.putReferrer(intent, getTriggerType(triggerType), getFlowPrefix(triggerType));

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The intent is not started; only its extras (session id, params, referrer) and the
			// destination name reach NavigationHelper, and flags are not part of those extras.
			NavigationHelper.operateNavigationWithExtras(this, destination, false, intent.getExtras());
		} else {
			Bundle bundle = new Bundle();
			// With NEW_TASK and CLEAR_TASK, onboarding replaces the whole task, and the extra asks
			// it to handle sign-out.
			bundle.putBoolean("com.galletix.cwttogo.HANDLE_SIGN_OUT_KEY", true);
			int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
			NavigationHelper.startScreenInNewTaskWithExtras("ONBOARDING", flags, bundle);
		}
	}

	@Override
	protected void onUrlProcessed(String actionUrl) {
		super.onUrlProcessed(actionUrl);
		
		// The URL property is added before trackLastChanceReport so that report includes it.
		addProperty("Deep Link URL", actionUrl);
		trackLastChanceReport();
	}

	@Override
	public void addLastChanceDefaultValueProperties()
	{
		super.addLastChanceDefaultValueProperties();
		// Deep Link Type falls back to "Unidentified" for links that never reached
		// addDeepLinkProperties.
		addDefaultValueProperty("Deep Link Type", "Unidentified");
	}

	@Override
	public String getBIEventName() {
		return "Deep Link Clicked";
	}
}
