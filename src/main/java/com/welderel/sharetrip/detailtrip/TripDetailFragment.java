/*
 * Extends the base trip detail screen with a booking button, a travel alert strip and a
 * destination intelligence entry. While resumed it follows the feature flags. With
 * safety-alerts-mobile on, it loads alerts from the network into the shared trip alerts live data;
 * otherwise it clears that data and resets the alert cache time. For schemes 10 and 12 an
 * AlertStripObserver watches that live data and calls back into showTravelAlert to style the
 * strip. The destination intelligence view follows its own flag, and the booking button routes by
 * listMode.
 */
package com.welderel.sharetrip.detailtrip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.galletix.schemas.itinerary.CountryData;
import com.galletix.schemas.itinerary.Itinerary;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.ItineraryCountries;
import com.welderel.travelalerts.DefinedTrip;
import com.welderel.travelalerts.TripAlertsRedifinedData;
import com.welderel.travelalerts.model.CriticalAlertsViewModel;
import com.welderel.travelalerts.model.TravelAlertsLoader;
import com.welderel.travelalerts.model.TravelAlertsViewModel;
import com.welderel.travelalerts.presenters.TravelAlertStyle;
import com.welderel.tripapproval.detail.model.ApprovedTripSegmentDetails;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import com.welderel.ui.NavigationHelper;

import hotel.utils.HotelUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Trip detail fragment.
 */
public class TripDetailFragment extends TripDetailBaseFragment
{

	/**
	 * A missing map, a missing flag and a false flag are all treated as off. While the flag is on,
	 * each new flags value delivered here starts another fetch.
	 */
	private final Observer<HashMap> alertsObserver = new Observer<HashMap>() {
		@Override
		public void onChanged(HashMap featureHashMap) {
			if(featureHashMap == null || featureHashMap.get("safety-alerts-mobile") == null || !((Boolean)featureHashMap.get("safety-alerts-mobile")).booleanValue()) {
				// Turning the flag off clears the shared alerts and resets the cache time in one
				// step.
				ModelsHub.getInstance().clearLiveDataFor(TripAlertsRedifinedData.class);
				TravelAlertsViewModel.resetAlertCacheTime();
			} else {
				fetchTravelAlerts();
			}
		}
	};

	/**
	 * Uses the fragment-scoped TravelAlertsViewModel. It points the model's output at the
	 * ModelsHub live data that AlertStripObserver watches before starting the network load.
	 */
	private void fetchTravelAlerts(){
		TravelAlertsLoader alertsLoader = ViewModelProviders.of(this).get(TravelAlertsViewModel.class);
		alertsLoader.setAlertsObserver(ModelsHub.getInstance().getLiveDataFor(TripAlertsRedifinedData.class));
		AppLog.debug("TravelAlert", "          DailyPlan called fetchdata");
		alertsLoader.fetchAlertsFromNetwork();
	}

	/**
	 * Builds a new bundle on each call with the arrangee extras for the user currently held by
	 * ModelsHub. That value may be null if no user has been posted yet.
	 */
	private Bundle buildBookingBundle()
	{
		Bundle bundle = new Bundle();
		UserInfo user = ModelsHub.getInstance().getUserLiveData().getValue();
		HotelUtils.putArrangeeExtras(bundle, user);
		return bundle;
	}

	/**
	 * Does nothing without an itinerary. Otherwise the fragment itself is the lifecycle owner, so
	 * the strip only updates while the fragment is started.
	 */
	private void observeTripAlerts(View rootView){
		final Itinerary currentItinerary = getItinerary();
		if(currentItinerary == null) return;
		final String tripId = currentItinerary.getId();

		final ModelsHub mh = ModelsHub.getInstance();
		final CriticalAlertsViewModel criticalAlertsViewModel = ViewModelProviders.of(this).get(CriticalAlertsViewModel.class);
		mh.getLiveDataFor(TripAlertsRedifinedData.class).observe(this, new AlertStripObserver(TripDetailFragment.this, rootView, criticalAlertsViewModel, tripId));
	}

	private void observeDestinationIntelligence(View rootView)
	{
		// A null flag value is skipped, leaving the view as it was.
		ModelsHub.getInstance().observeFeatureFlag(this, "destination-intelligence-android", new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean enabled)
			{
				if(enabled != null) {
					updateDestinationIntelligence(rootView, enabled);
				}
			}
		});
	}

	/**
	 * Shows the entry only when four conditions all hold. The flag must be on, an itinerary must
	 * exist, the trip must not be past at the time source's current time, and the itinerary must
	 * have at least one country. For example, with the flag on but zero countries, the view is
	 * hidden.
	 */
	private void updateDestinationIntelligence(View rootView, boolean feature)
	{
		View destinationIntelView = rootView.findViewById(R.id.destination_intelligence);
		final Itinerary itinerary = getItinerary();
		Date currentTime = SettingsManager.getInstance(getActivity()).getTimeSource().now();
		final CountryData[] countries = ItineraryCountries.getCountries(itinerary);
		if (feature && itinerary != null && !itinerary.isPassTrip(currentTime) && countries.length > 0) {
			destinationIntelView.setVisibility(View.VISIBLE);
			// The click handler captures the itinerary and countries as they were at this update,
			// not at tap time.
			com.appdynamics.eumagent.runtime.c.B(destinationIntelView, view -> openDestinationIntelligence(itinerary, countries, view));
		} else {
			destinationIntelView.setVisibility(View.GONE);
		}
	}

	private void onBookingClicked(View v){
		final Itinerary itin = getItinerary();
		// Without an itinerary no booking screen opens, whatever listMode is.
		if (itin == null) return;

		// Handles types 1 to 5 only; any other value does nothing. Every type carries the
		// arrangee extras from buildBookingBundle.
		int bookingType = this.listMode;
		if (bookingType == 1){
			NavigationHelper.operateNavigationWithExtras(getActivity(), "HOTEL_BOOKING_CWT", false, buildBookingBundle());
		} else if (bookingType == 2){
			NavigationHelper.operateNavigationWithExtras(getActivity(), "NAV_FLIGHT_REQUEST", false, buildBookingBundle());
		} else if (bookingType == 3){
			// Rail and car booking differ from the other types. They open through startScreen with
			// CLEAR_TOP and add a search-flow extra naming the screen to start on.
			Bundle data = buildBookingBundle();
			data.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "TRAIN_SEARCH_SCREEN");
			NavigationHelper.startScreen(getActivity(), "RAIL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, data);
		}else if ( bookingType == 4 ) {
			Bundle data = buildBookingBundle();
			data.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "CAR_SEARCH_SCREEN");
			NavigationHelper.startScreen(getActivity(), "NAV_CAR_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, data);
		}
		else if ( bookingType == 5 ) {
			NavigationHelper.operateNavigationWithExtras(getActivity(), "BOOK_TRIP_LOBBY", false, buildBookingBundle());
		}
	}

	private void openDestinationIntelligence(Itinerary itinerary, CountryData[] countries, View v)
	{
		// The display event is tracked with empty properties before navigating.
		trackEvent3("Destination intelligence screen display", new HashMap<>());
		// A null or empty code is passed on unchanged. Otherwise it is lower-cased with the root
		// locale so the result does not depend on the device language, e.g. "FR" becomes "fr".
		String firstCountryCode = ItineraryCountries.getFirstCountryCode(requireContext(), itinerary);
		if (firstCountryCode != null && !firstCountryCode.isEmpty()) {
			firstCountryCode = firstCountryCode.toLowerCase(Locale.ROOT);
		}

		Bundle bundle = new Bundle();
		bundle.putParcelableArray("countries_bundle", countries);
		bundle.putString("next_country", firstCountryCode);

		int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
		NavigationHelper.startScreenInNewTaskWithExtras("NAV_DESTINATION_INTELLIGENCE", flags, bundle);
	}

	/**
	 * Create a new instance of TripDetailFragment.
	 * @param extras - data transferred into the fragment.
	 * @return a new instance of the fragment.
	 */
	public static TripDetailFragment newInstance(Bundle extras)
	{
		// Arguments are set only for non-null extras; null leaves the fragment with no arguments.
		TripDetailFragment $ = new TripDetailFragment();
		if (extras!=null) $.setArguments(extras);
		return $;
	}

	/**
	 * Styles the alert strip inside view from the severity and alert count in data. One
	 * TravelAlertStyle supplies the message and its colour, the icon and its tint, the inner
	 * border background and the arrow tint. AlertStripObserver calls this before making the strip
	 * visible.
	 */
	final void showTravelAlert(View view, DefinedTrip data) {
		TravelAlertStyle style = new TravelAlertStyle(getContext(), data.getmSeverity(), data.getmNumOfAlerts());
		TextView tvAlert = view.findViewById(R.id.alert_text);
		tvAlert.setText(style.getMessage());
		tvAlert.setTextColor(getResources().getColor(style.getTitleColor()));

		ImageView ivAlert = view.findViewById(R.id.alert_icon);
		ivAlert.setImageDrawable(getResources().getDrawable(style.getIconDrawable()));
		ivAlert.setColorFilter(getResources().getColor(style.getTextColor()));

		view.findViewById(R.id.inner_class_borders)
				.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), style.getBackgroundDrawable()));

		((ImageView)view.findViewById(R.id.travel_alert_card_arrow))
				.setColorFilter(getResources().getColor(style.getAccentColor()));
	}

	@Override
	protected void onViewBoundHook(View rootView)
	{
		super.onViewBoundHook(rootView);
		final View bookingButton = binding.actionButton;
		// The button is wired only when the fragment has an activity and the binding has a button.
		// Any positive listMode enables it, but onBookingClicked acts only on 1 to 5.
		if ((getActivity() != null) && (bookingButton != null)){
			if (listMode > 0){
				bookingButton.setEnabled(true);
				com.appdynamics.eumagent.runtime.c.B(bookingButton, v -> onBookingClicked(v));
			} else {
				bookingButton.setEnabled(false);
			}
		}
	}

	/**
	 * Saves the approved trip id, then opens booking for the returned trip. resultCode is not
	 * read.
	 */
	@Override
	public void onTripDetailsResult(int resultCode, String tripId, ApprovedTripSegmentDetails approvedTripSegmentDetails, boolean isJoinFlow, String approvedTripId)
	{
		TripApprovalHelper tripApprovalHelper = TripApprovalHelper.INSTANCE;
		tripApprovalHelper.saveApprovedTripId(approvedTripId, getContext());
		tripApprovalHelper.openBookingScreen(getContext(), tripId, approvedTripSegmentDetails, isJoinFlow, approvedTripId);
	}

	/**
	 * Each visibility change clears the saved approved trip id, so an id saved by
	 * onTripDetailsResult lasts only until the next change. Alerts are refetched only when
	 * safety-alerts-mobile is present and true, the same test alertsObserver applies.
	 */
	@Override
	public void onVisibilityChange(boolean isVisible)
	{
		super.onVisibilityChange(isVisible);

		final TripApprovalHelper tripApprovalHelper = TripApprovalHelper.INSTANCE;
		tripApprovalHelper.clearApprovedTripId(getContext());
		if(ModelsHub.getInstance().getFeatureFlagsLiveData().getValue() != null &&
				((HashMap)ModelsHub.getInstance().getFeatureFlagsLiveData().getValue()).get("safety-alerts-mobile") != null &&
				((Boolean)(((HashMap)ModelsHub.getInstance().getFeatureFlagsLiveData().getValue()).get("safety-alerts-mobile")))){
			fetchTravelAlerts();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered in onResume with the fragment as owner, so flag changes reach alertsObserver
		// only while the fragment is started.
		ModelsHub.getInstance().observeFeatureFlags(this, alertsObserver);
	}

	@Override
	protected void initViews(View rootView) 
	{
		super.initViews(rootView);
		// Only schemes 10 and 12 get the alert strip; destination intelligence is observed for
		// every scheme.
		if(getSchemeType() == 10 || getSchemeType() == 12) {
			observeTripAlerts(rootView);
		}
		observeDestinationIntelligence(rootView);
	}
}
