/*
 * Adds travel alerts and hotel booking to the trips screen. On each resume it observes feature
 * flags through alertsObserver. When the "safety-alerts-mobile" flag is true, a fragment-scoped
 * loader fetches alerts into shared live data for TripAlertsRedifinedData. Otherwise that live
 * data is cleared and the alert cache time is reset. A lifecycle-bound observer on the same live
 * data rebuilds the upcoming adapter's alert badges from CriticalAlertsViewModel. Refreshing
 * upcoming trips also fetches alerts, but only when the flag is already true.
 */
package com.welderel.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.common.CommonBookingHelper;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.utils.common.utils.log.AppLog;
import com.welderel.ItineraryCityUtils;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.travelalerts.TripAlertsRedifinedData;
import com.welderel.travelalerts.model.CriticalAlertsViewModel;
import com.welderel.travelalerts.model.TravelAlertsLoader;
import com.welderel.travelalerts.model.TravelAlertsViewModel;
import com.welderel.ui.ItineraryListItem;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.fragments.itinerary.UpcomingTripsAdapter;

import java.util.HashMap;
import java.util.List;

public class TripFragment extends TripBaseFragment {

    ModelsHub userModel = ModelsHub.getInstance();

    /**
     * Factory that attaches the given bundle as fragment arguments.
     */
    public static TripFragment newInstance(Bundle b) {
        TripFragment f = new TripFragment();
        f.setArguments(b);
        return f;
    }

    /***
     * Fetches the travel alerts for the trips
     */
    private void fetchTravelAlerts() {
        // The view model is scoped to this fragment and used as a TravelAlertsLoader; the
        // live-data target is set before the network fetch so the results land where the adapter
        // observer listens.
        TravelAlertsLoader loader = (TravelAlertsLoader) ViewModelProviders.of(this).get(TravelAlertsViewModel.class);
        loader.setAlertsObserver(ModelsHub.getInstance().getLiveDataFor(TripAlertsRedifinedData.class));
        AppLog.debug("TravelAlert", "          TripFragment called fetchdata");
        loader.fetchAlertsFromNetwork();
    }

    /**
     * Update the trip alerts which are exists with new data in the adapter
     */
    private static void updateTripAlerts(UpcomingTripsAdapter adapter, CriticalAlertsViewModel criticalAlertsViewModel, TripAlertsRedifinedData alerts) {
        // Clearing first means a trip whose alerts are gone doesn't keep an old badge; every trip
        // then gets a fresh entry.
        adapter.clearAlerts();
        List<ItineraryListItem> trips = (List<ItineraryListItem>) adapter.getTrips();

        for (ItineraryListItem tripItem : trips) {
            String tripId = tripItem.getItemId();
            boolean critical = false;
            int count = 0;
            // Trips with no alerts get critical false and count 0; criticality and count are read
            // only when the trip's alert list is non-empty.
            if (CollectionUtils.isNotEmptyCollection(criticalAlertsViewModel.getAlertsForTrip(tripId))) {
                critical = criticalAlertsViewModel.isTripCritical(tripId);
                count = criticalAlertsViewModel.countAlertsForTrip(tripId);
            }
            adapter.putAlert(tripId, new ItineraryListItem.AlertData(critical, count, R.drawable.icon_travel_alert_warning));
        }
        // A single notify after all entries are set redraws the list once.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onUpcomingAdapterCreated(UpcomingTripsAdapter adapter) {
        super.onUpcomingAdapterCreated(adapter);
        final CriticalAlertsViewModel criticalAlertsViewModel = (CriticalAlertsViewModel) ViewModelProviders.of(this).get(CriticalAlertsViewModel.class);
        // The observer is bound to this fragment's lifecycle; badges come from
        // criticalAlertsViewModel, looked up by trip id.
        userModel.getLiveDataFor(com.welderel.travelalerts.TripAlertsRedifinedData.class).observe(this, alerts -> {
            updateTripAlerts(adapter, criticalAlertsViewModel, (com.welderel.travelalerts.TripAlertsRedifinedData) alerts);
        });

    }

    @Override
    public void refreshUpcomingTrips(Activity activity) {
        super.refreshUpcomingTrips(activity);
        // Fetches only when the flags map exists, holds the key and its value is true: a value of
        // false or a missing key skips the fetch.
        if (ModelsHub.getInstance().getFeatureFlagsLiveData().getValue() != null && ((HashMap) ModelsHub.getInstance().getFeatureFlagsLiveData().getValue()).get("safety-alerts-mobile") != null && (Boolean) ((HashMap) ModelsHub.getInstance().getFeatureFlagsLiveData().getValue()).get("safety-alerts-mobile"))
            fetchTravelAlerts();
    }

    /**
     * One observer instance, so each resume passes the same object to observeFeatureFlags.
     */
    @SuppressWarnings("unchecked")
    private Observer alertsObserver = new Observer<HashMap>() {
        @Override
        public void onChanged(HashMap data) {
            onAlertsFlagChanged(data);
        }

        public void onAlertsFlagChanged(HashMap flags) {
            // A null map, a missing key or false all count as disabled and take the clearing
            // branch; only an explicit true fetches.
            if (flags == null || flags.get("safety-alerts-mobile") == null || !((Boolean) flags.get("safety-alerts-mobile")).booleanValue())
                //Alerts are disabled.Clear all alerts and cache.
            {
                ModelsHub.getInstance().clearLiveDataFor(com.welderel.travelalerts.TripAlertsRedifinedData.class);
                TravelAlertsViewModel.resetAlertCacheTime();
            } else {
                fetchTravelAlerts();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Flag observation is registered on each resume, so a flag change either fetches alerts or
        // clears them while the screen is shown.
        ModelsHub.getInstance().observeFeatureFlags(this, alertsObserver);
    }

    @Override
    protected void onHotelSelected() {
        super.onHotelSelected();
        // selectedPosition comes from the base class; a missing trip or blank id just leaves the
        // suggestion out.
        ItineraryListItem planItem = getUpcomingTrip(selectedPosition);
        Intent intent = CommonBookingHelper.createHotelBookingIntent(getActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (planItem != null && ItineraryCityUtils.notBlank(planItem.getItemId()))
            HotelBookingIntents.putSuggestionTrip(intent, planItem.getItemId());

        // Only the extras built on the intent are passed to navigation; the intent itself is not
        // started here.
        NavigationHelper.operateNavigationWithExtras(getActivity(), "HOTEL_BOOKING_CWT", false, intent.getExtras());
    }
}
