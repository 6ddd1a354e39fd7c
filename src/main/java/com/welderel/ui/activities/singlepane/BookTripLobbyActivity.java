/*
 * Runs the booking lobby. onCreate sets up the single-pane layout and toolbar, then picks the
 * first fragment: a BookTripFragment when the trip-approval banner should show, otherwise the
 * plain BookTripLobbyFragment. Click handlers for flights, hotels, cars, trains and past trips
 * record analytics and then route one of two ways. In arranger mode they go through
 * navigateForArrangee with the current arrangee; otherwise they use the navigation helper or a
 * direct intent for the signed-in user. Arranger mode and the current arrangee are static state on
 * Arrangee, and ReadyToBookHolder is a shared singleton that this class empties.
 */
package com.welderel.ui.activities.singlepane;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.common.CommonBookingHelper;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.utils.common.app.BookingCommonBaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.telnetia.optimization.ui_update.TelneTiaUtils;
import com.welderel.tripapproval.detail.ReadyToBookHolder;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import com.welderel.tripapproval.ui.TripApprovalActivity;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.fragments.BookTripFragment;
import com.welderel.ui.fragments.BookTripLobbyFragment;
import com.welderel.ui.fragments.RootFragment;

import hotel.utils.HotelUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BookTripLobbyActivity extends BookingCommonBaseActivity {

    /**
     * Makes the arrangee the current one and copies its details into the extras. It then asks the
     * navigation helper to open the screen named by the key with those extras, passing false as
     * the boolean.
     */
    public void navigateForArrangee(Arrangee arrangee, String flightBookingCwt, Context context) {
        Bundle extras = new Bundle();
        Arrangee.setCurrentArrange(arrangee);
        HotelUtils.putArrangeeExtras(extras, arrangee);
        NavigationHelper.operateNavigationWithExtras(context, flightBookingCwt, false, extras);
    }

    protected void addContentFragment() {
        Bundle bundleForFragment = new Bundle();
        bundleForFragment.putString("actionbar_title_key",
                getString(R.string.title_book_a_trip_lobby_fragment));
        bundleForFragment.putBoolean("actionbar_home_as_up_enabled",
                true);

        // In arranger mode the subtitle names the person being booked for, formatted from the
        // current arrangee's full name into a string resource.
        if (Arrangee.isArrangerMode()) {
            String screenTitle = String.format(getString(R.string.hotel_booking_travel_arranger_title), Arrangee.getCurrentArrange().getFullName());
            bundleForFragment.putString("actionbar_subtitle_key", screenTitle);
        }

        RootFragment fragment;
        // Both branches replace whatever is in the content frame, so calling this again swaps the
        // fragment instead of stacking a second one.
        if (TripApprovalHelper.INSTANCE.shouldShowBanner(this)) {
            fragment = BookTripFragment.newInstance(bundleForFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, fragment,
                            fragment.getTagName()).commit();
        } else {
            // When no banner is due, the shared ready-to-book list is reset to a new empty list
            // and the lobby fragment is told that the trip approval feature is off.
            ReadyToBookHolder.getInstance().setItems(new ArrayList<>());
            bundleForFragment.putBoolean("IS_TRIP_APPROVAL_FEATURE_ENABLED", false);
            fragment = BookTripLobbyFragment.newInstance(bundleForFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, fragment,
                            fragment.getTagName()).commit();
        }

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs after setContentView and setSupportActionBar, so the content frame the fragment
        // goes into already exists.
        addContentFragment();
    }


    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.common.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.bookTripLobby.toString();
    }

    @Override
    public String getBIScreenNameForOrigin() {
        // Also passed as KEY_REPORTING_SCREEN_NAME when the hotel screen opens from the
        // non-arranger path.
        return "Booking Lobby";
    }

    public void onFlightsClicked(View view) {
        // Both properties are set on every flight or hotel click, so together they record which of
        // the two was chosen last.
        addBooleanProperty("Book a Flight Clicked", true);
        addBooleanProperty("Book a Hotel Clicked", false);

        if(Arrangee.isArrangerMode()) {
            navigateForArrangee(Arrangee.getCurrentArrange(), "NAV_FLIGHT_REQUEST", view.getContext());
        } else {
            Intent requestIntent = CommonBookingHelper.createFlightRequestIntent(this);
            // The helper may return null, and then the click does nothing. With CLEAR_TOP, an
            // existing instance of the target activity in the task is brought to the top and the
            // activities above it are closed.
            if (requestIntent != null) {
                requestIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(requestIntent);
            }
        }
    }

    public void onHotelClicked(View view) {
        addBooleanProperty("Book a Flight Clicked", false);
        addBooleanProperty("Book a Hotel Clicked", true);

        if(Arrangee.isArrangerMode()) {
            navigateForArrangee(Arrangee.getCurrentArrange(), "HOTEL_BOOKING_CWT", view.getContext());
        } else {
            Bundle extras = new Bundle();
            extras.putString("KEY_REPORTING_SCREEN_NAME", getBIScreenNameForOrigin());
            // Outside arranger mode, the extras are filled from the signed-in user held in the
            // model hub's live data, and the hotel screen opens in a new task.
            HotelUtils.putArrangeeExtras(extras, (UserInfo) ModelsHub.getInstance().getUserLiveData().getValue());
            NavigationHelper.startScreenInNewTaskWithExtras("HOTEL_BOOKING_CWT", Intent.FLAG_ACTIVITY_NEW_TASK, extras);
        }
    }

    public void onRebookClicked(View view) {
        trackEvent("Booking Lobby - View Past Trip Clicked", new HashMap<String, Object>());

        // In arranger mode, past trips open through TelneTiaUtils with no rebook extra. Otherwise
        // the trips screen opens in a new task with rebook_trip set.
        if(Arrangee.isArrangerMode()) {
            TelneTiaUtils.navigateToTrips();
        } else {
            Bundle extras = new Bundle();
            extras.putBoolean("rebook_trip", true);
            NavigationHelper.startScreenInNewTaskWithExtras("NAV_VIEW_TRIPS",
                    Intent.FLAG_ACTIVITY_NEW_TASK,
                    extras);
        }
    }

    public void gotoLobby(View view) {
        // Clears the shared ready-to-book items before deciding where to go.
        ReadyToBookHolder.getInstance().items.clear();

        SettingsManager settingsManager = SettingsManager.getInstance(this);
        boolean showHotel = settingsManager.isHotelAllowed(this);
        boolean showFlight = settingsManager.isFlightAllowed(this);

        // The train and car entries count only when both their setting and their feature flag
        // hold. Each flag read falls back to true when no value is available.
        boolean showTrain = settingsManager.isCalendarEnabled(this) && LaunchDarklyFeatureFlagManager.getInstance().boolVariation("android-rail-booking-fr", true);
        boolean showCar = settingsManager.isChatAllowed(this) && LaunchDarklyFeatureFlagManager.getInstance().boolVariation("android-car-booking", true);

        // Each allowed segment adds one to count and overwrites sync, so sync ends up as the last
        // allowed one; it is used only when count is 1. For example, with only hotel allowed,
        // count is 1 and sync is "hotelSegment", which opens hotel booking directly. With nothing
        // allowed, nothing happens.
        int count = 0;
        String sync = "";
        if (showHotel) {
            count++;
            sync = "hotelSegment";
        }

        if (showFlight) {
            count++;
            sync = "airSegment";
        }

        if (showTrain) {
            count++;
            sync = "railSegment";
        }

        if (showCar) {
            count++;
            sync = "carSegment";
        }

        if (count > 1) {
            Bundle args = new Bundle();
            args.putString("actionbar_title_key", getString(R.string.title_book_a_trip_lobby_fragment));
            args.putBoolean("actionbar_home_as_up_enabled", true);
            RootFragment fragment = BookTripLobbyFragment.newInstance(args);

            FragmentManager fragmentManager = getSupportFragmentManager();
            // Pops everything down to and including the entry named "root_fragment", then pushes a
            // fresh lobby as an unnamed back-stack entry. This keeps repeated visits from piling
            // up lobby entries.
            fragmentManager.popBackStack("root_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().
                    replace(R.id.content_frame, fragment, fragment.getTagName()).
                    addToBackStack(null).commit();
        } else if (count == 1) {
            // only one segment can be booked, so open it directly
            TripApprovalHelper.INSTANCE.navigateToSegment(sync, this);
        }
    }

    public void gotoTripApproval(View view) {
        startActivity(new Intent(this, TripApprovalActivity.class));
    }

    public void onTopInfoTextClick(View view) {
        com.utils.common.app.NavigationHelper.trackAndOpenWebView(this, "Booking Lobby - Covid-19 Link Clicked");
    }

    public void onCarClicked(View view) {
        HashMap<String, Object> properties = new HashMap<>();
        // The car click is reported through the main variant's third-party reporting manager with
        // an empty property map, rather than through trackEvent.
        MainVariantProvider.getMainVariant().getThirdPartyReportingManager((Context)this)
                .trackMap("Book a Car trip selected", properties);
        if(Arrangee.isArrangerMode()) {
            navigateForArrangee(Arrangee.getCurrentArrange(), "NAV_CAR_BOOKING_CWT", view.getContext());
        }
        else {
            Bundle extras = new Bundle();
            HotelUtils.putArrangeeExtras(extras, (UserInfo) ModelsHub.getInstance().getUserLiveData().getValue());
            extras.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "CAR_SEARCH_SCREEN");
            NavigationHelper.startScreenInNewTaskWithExtras("NAV_CAR_BOOKING_CWT", Intent.FLAG_ACTIVITY_NEW_TASK, extras);
        }
    }

    public void onTrainClicked(View view) {
        // The train click stores its super property as the string "true", not a boolean, and also
        // tracks an event.
        updateSuperProperty("Book a Train trip selected", "true");
        trackEvent("Book a Train trip selected", new HashMap<String, Object>());

        if(Arrangee.isArrangerMode()) {
            navigateForArrangee(Arrangee.getCurrentArrange(), "RAIL_BOOKING_CWT", view.getContext());
        }
        else {
            Bundle extras = new Bundle();
            HotelUtils.putArrangeeExtras(extras, (UserInfo) ModelsHub.getInstance().getUserLiveData().getValue());
            extras.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "TRAIN_SEARCH_SCREEN");
            NavigationHelper.startScreenInNewTaskWithExtras("RAIL_BOOKING_CWT", Intent.FLAG_ACTIVITY_NEW_TASK, extras);
        }
    }
}
