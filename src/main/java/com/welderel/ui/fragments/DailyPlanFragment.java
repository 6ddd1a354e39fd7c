/*
 * Adds travel alerts and hotel booking to the trip details screen. On each resume it observes the
 * feature flags. When "safety-alerts-mobile" is true it fetches alerts through
 * TravelAlertsViewModel. When the flag is false or absent it clears the shared alert live data and
 * resets the alert cache time. For scheme 10, initListView attaches a TravelAlertsObserver to that
 * shared live data, and the observer calls bindTravelAlertCard to style the alert strip.
 */
package com.welderel.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.schemas.itinerary.Itinerary;
import com.utils.common.utils.log.AppLog;
import com.utils.common.app.SettingsManager;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.travelalerts.DefinedTrip;
import com.welderel.travelalerts.TripAlertsRedifinedData;
import com.welderel.travelalerts.model.CriticalAlertsViewModel;
import com.welderel.travelalerts.model.TravelAlertsLoader;
import com.welderel.travelalerts.model.TravelAlertsViewModel;
import com.welderel.travelalerts.presenters.TravelAlertStyle;
import com.welderel.ui.NavigationHelper;

import java.util.HashMap;

public class DailyPlanFragment extends DailyPlanBaseFragment {

    /**
     * Created once in the constructor, so every resume passes the same observer instance.
     */
    private Observer travelAlertsObserver;

    public DailyPlanFragment() {
        this.travelAlertsObserver = new Observer() {

            @Override
            public void onChanged(Object o) {
                onFlagsChanged((HashMap)o);
            }

            public void onFlagsChanged(HashMap flags) {
                // Safety alerts count as off unless the flag is present and set
                boolean flag = flags != null && flags.get("safety-alerts-mobile") != null ? (boolean) flags.get("safety-alerts-mobile") : false;
                if (!flag) {
                    // Clearing the data and resetting the cache time together means the next
                    // enabled fetch starts fresh.
                    ModelsHub.getInstance().clearLiveDataFor(TripAlertsRedifinedData.class);
                    TravelAlertsViewModel.resetAlertCacheTime();
                } else {
                    fetchTravelAlerts();
                }
            }
        };
    }

    private void fetchTravelAlerts() {
        // ViewModelProviders.of(this) scopes the model to this fragment, so repeated calls return
        // the same instance while the fragment lives.
        TravelAlertsLoader travelAlertsModel = (TravelAlertsLoader) ViewModelProviders.of(this).get(TravelAlertsViewModel.class);
        // Points the loader at the shared live data from ModelsHub, which TravelAlertsObserver
        // watches, so fetched alerts reach the strip.
        travelAlertsModel.setAlertsObserver(ModelsHub.getInstance().getLiveDataFor(TripAlertsRedifinedData.class));
        AppLog.debug("TravelAlert", "          DailyPlan called fetchdata");
        travelAlertsModel.fetchAlertsFromNetwork();

    }

    private void observeTravelAlerts(final View rootView) {
        Itinerary trip = getTrip();
        // With no trip, no alert observer is attached and the strip keeps its layout state.
        if (trip == null) {
            return;
        }

        final String tripID = trip.getId();
        ModelsHub model = ModelsHub.getInstance();
        // The observer later asks this fragment-scoped model for alerts by the captured trip id.
        final CriticalAlertsViewModel criticalAlertsModel = (CriticalAlertsViewModel) ViewModelProviders.of(this).get(CriticalAlertsViewModel.class);
        // Bound to this fragment's view lifecycle, so updates stop once the view is destroyed.
        model.getLiveDataFor(TripAlertsRedifinedData.class).observe(getViewLifecycleOwner(), new TravelAlertsObserver(this, rootView, criticalAlertsModel, tripID));
    }

    public static DailyPlanFragment newInstance(Bundle arguments) {
        DailyPlanFragment fragment = new DailyPlanFragment();
        // Null arguments are not set, so getArguments() returns null for such an instance.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }

        return fragment;
    }

    /**
     * The given view is searched for the strip's child ids. The message, colors and drawables come
     * from a TravelAlertStyle built from the trip's severity and alert count.
     */
    final void bindTravelAlertCard(View mAlertStripView, DefinedTrip trip) {
        TravelAlertStyle style = new TravelAlertStyle(getContext(), trip.getmSeverity(), trip.getmNumOfAlerts());
        TextView txtTitle = (TextView) mAlertStripView.findViewById(R.id.alert_text);
        txtTitle.setText(style.getMessage());
        txtTitle.setTextColor(getResources().getColor(style.getTitleColor()));
        ImageView pin = (ImageView) mAlertStripView.findViewById(R.id.alert_icon);
        pin.setImageDrawable(getResources().getDrawable(style.getIconDrawable()));
        pin.setColorFilter(getResources().getColor(style.getTextColor()));
        View rim = mAlertStripView.findViewById(R.id.inner_class_borders);
        rim.setBackground(ContextCompat.getDrawable(getActivity(), style.getBackgroundDrawable()));
        ImageView arrow = (ImageView) mAlertStripView.findViewById(R.id.travel_alert_card_arrow);
        arrow.setColorFilter(getResources().getColor(style.getAccentColor()));
    }

    @Override
    public void refreshTripFromStore(boolean showProgress) {
        super.refreshTripFromStore(showProgress);
        // The same flag test as the observer, applied to the current value. The flag must be
        // present and true, otherwise no fetch happens after the refresh.
        if (ModelsHub.getInstance().getFeatureFlagsLiveData().getValue() != null && ((HashMap) ModelsHub.getInstance().getFeatureFlagsLiveData().getValue()).get("safety-alerts-mobile") != null &&
                (boolean)((HashMap) ModelsHub.getInstance().getFeatureFlagsLiveData().getValue()).get("safety-alerts-mobile")) {
            fetchTravelAlerts();
        }
    }

    @Override
    protected void configureExtraViews(View rootView) {
        super.configureExtraViews(rootView);
        View bookHotelButton = rootView.findViewById(R.id.btn_cwt_book_hotel);
        // Nothing is configured when the fragment is detached or the button is missing.
        if (getActivity() != null && bookHotelButton != null) {
            if (SettingsManager.getInstance(getActivity()).isHotelBookingEnabled()) {
                bookHotelButton.setVisibility(View.VISIBLE);
                c.B(bookHotelButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trip is read again at click time, and the click does nothing if no
                        // trip is loaded.
                        Itinerary trip = getTrip();
                        if (trip != null) {
                            Intent intent = new Intent();
                            HotelBookingIntents.putSuggestionTrip(intent, trip.getId());
                            addProperty("Trip Screen Booking Button Clicked", Boolean.TRUE);
                            NavigationHelper.operateNavigationWithExtras(getActivity(), "HOTEL_BOOKING_CWT", false, intent.getExtras());
                       }
                    }
               });
            } else {
                bookHotelButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListView(View rootView) {
        super.initListView(rootView);
        // Only scheme 10 observes alerts, matching the header that wires weather and map only for
        // scheme 10.
        if (getScheme() == 10) {
            observeTravelAlerts(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flags are observed from onResume with this fragment as the owner, using the single
        // observer built in the constructor.
        ModelsHub.getInstance().observeFeatureFlags(this, this.travelAlertsObserver);
    }
}
