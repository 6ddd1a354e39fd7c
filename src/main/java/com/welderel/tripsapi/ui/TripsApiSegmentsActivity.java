/*
 * Hosts one segment detail fragment, chosen by the view type extra, inside content_frame. The
 * fragment's arguments carry the action bar title, the up-button flag, the "isfrom" flag, the user
 * context and, normally, the segment bytes. For a manual hotel booking it first adds a "waiting"
 * fragment and clears the trips. onCreate registers an observer on the model's UI events, and each
 * notification drains the model's event queue. A TRIP_DATA_WAS_UPDATED event makes
 * showHotelFragment replace the waiting fragment with the hotel fragment, built from the segment
 * UpcomingTripsManager returns for the user context.
 */
package com.welderel.tripsapi.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.telnetia.model.ArrangerLogic;
import com.welderel.telnetia.model.TelneTiaModel;
import com.welderel.telnetia.model.TripsLoadingEvent;
import com.welderel.tripsapi.UpcomingTripsManager;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity;
import com.welderel.ui.fragments.DotWaitingFragment;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TripsApiSegmentsActivity  extends SinglePaneItineraryActivity {
    private static final String TAG = "TripsApiSegmentsActivity";

    /**
     * Read from the intent in addContentFragment and used again by showHotelFragment when the real
     * hotel fragment is built.
     */
    protected UserContext userContext;
    protected boolean fromManualBooking = false;

    @Override
    protected void addContentFragment() {

        // getBoolean and getInt are called on these extras directly, so the intent must carry
        // extras.
        Bundle extras = getIntent().getExtras();
        userContext = ExtrasHelper.getBundleValue(extras, "USER_CONTEXT_KEY", new UserContext());

        String actionBarTitle = null;
        Fragment fragment = null;

        fromManualBooking = extras.getBoolean("TRIPS_API_IS_FROM_MANUAL_BOOKING_KEY", false);

        // A missing key reads as 0. Values 2 to 5 select hotel, flight, car or rail; any other
        // value leaves fragment null, and nothing is added.
        int viewType = extras.getInt("TRIPS_API_SEGMENT_VIEW_TYPE_KEY");
        switch (viewType) {
            case 2:
                actionBarTitle = getString(R.string.hotel_item);
                // A manual booking has no segment to show yet, so a waiting fragment stands in
                // until the trip data update arrives.
                fragment = fromManualBooking? new DotWaitingFragment(): new TripsApiHotelSegmentFragment();

                // refresh trips to get latest hotel (manual booking)
                if(fromManualBooking)
                    refreshTrips(userContext);
                break;
            case 3:
                actionBarTitle = getString(R.string.itinirary_flight);
                fragment = new TripsApiAirSegmentFragment();
                break;
            case 4:
                actionBarTitle = getString(R.string.service_car_booking);
                fragment = new TripsApiCarSegmentFragment();
                break;
            case 5:
                actionBarTitle = getString(R.string.transportation_item);
                fragment = new TripsApiRailSegmentFragment();
                break;
        }

        if (fragment != null) {
            Bundle activityExtras = new Bundle();

            activityExtras.putString("actionbar_title_key", actionBarTitle);
            activityExtras.putString("actionbar_subtitle_key", null);
            // The up button is off while the manual-booking waiting screen is shown and on for
            // every other segment view.
            activityExtras.putBoolean("actionbar_home_as_up_enabled", !fromManualBooking);
            activityExtras.putBoolean("isfrom", extras.getBoolean("isfrom", false));

            // Only the non-manual path forwards segment bytes; the manual hotel fragment gets its
            // segment later in showHotelFragment.
            if(!fromManualBooking)
                activityExtras.putByteArray("TRIPS_API_SEGMENT_VIEW_ITEM_KEY", extras.getByteArray("TRIPS_API_SEGMENT_VIEW_ITEM_KEY"));

            // The user context goes into the arguments under the same key that the fragments'
            // initViews read it back from.
            ExtrasHelper.getExternalizable(activityExtras, "USER_CONTEXT_KEY", userContext);

            fragment.setArguments(activityExtras);

            // The tag matters: showHotelFragment looks for "waiting" to decide whether a swap is
            // still pending.
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fromManualBooking?"waiting":"main").commit();
        }
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.trips.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.tripsApiSegments.toString();
    }

    /**
     * Swaps only when UpcomingTripsManager returns a segment for the user context and the waiting
     * fragment is still present. Once the replace has been carried out, the waiting tag is gone,
     * so later update events change nothing.
     */
    private void showHotelFragment() {
        Bundle activityExtras = new Bundle();
        Fragment fragment = null;
        String actionBarTitle = null;

        actionBarTitle = getString(R.string.hotel_item);
        fragment =  new TripsApiHotelSegmentFragment();

        BaseSegment _segment = UpcomingTripsManager.getInstance().getSegment(userContext);
        boolean isWaitingFragmentShown = getSupportFragmentManager().findFragmentByTag("waiting") != null;
        if(_segment != null && isWaitingFragmentShown) {

            ExtrasHelper.getExternalizable(activityExtras, "TRIPS_API_SEGMENT_VIEW_ITEM_KEY", _segment);
            activityExtras.putString("actionbar_title_key", actionBarTitle);
            activityExtras.putString("actionbar_subtitle_key", null);
            activityExtras.putBoolean("actionbar_home_as_up_enabled", true);

            ExtrasHelper.getExternalizable(activityExtras, "USER_CONTEXT_KEY", userContext);

            fragment.setArguments(activityExtras);

            // replace removes the waiting fragment from content_frame and tags the hotel fragment
            // "main".
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "main").commit();
        }
    }

    /**
     * Clears all trips through ArrangerLogic so that the next load brings the newly booked hotel;
     * the data update event from that load is what triggers showHotelFragment.
     */
    private void refreshTrips(UserContext userContext) {
        ArrangerLogic.clearAllTrips(0, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The LiveData observer is bound to this activity's lifecycle. Its String value only
        // signals that events are waiting; the events themselves come from the model's queue.
        TelneTiaModel.getInstance()
                .getUiEvents()
                .observe(this, new Observer<String>() {

                    private void handleEvent(TripsLoadingEvent tripsLoadingEvent) {
                        if (AppLog.isLoggingEnabled())
                            AppLog.info(TAG, "@@ onChanged " + tripsLoadingEvent);

                        // Only TRIP_DATA_WAS_UPDATED leads to an action; every other event type is
                        // just logged when logging is enabled.
                        if (tripsLoadingEvent.getType()
                                .equals("TRIP_DATA_WAS_UPDATED")) {
                            showHotelFragment();
                        }
                    }

                    @Override
                    public void onChanged(String s) {
                        drainQueue(s);
                    }

                    // Polls events one at a time in queue order until the queue reports empty,
                    // handling each one as it comes; the string argument is not used.
                    public void drainQueue(String s) {

                        ConcurrentLinkedQueue<TripsLoadingEvent> eventQueue =
                                TelneTiaModel.getInstance()
                                        .getUiEventQueue();

                        while (true) {
                            if (eventQueue.isEmpty())
                                break;
                            else handleEvent(eventQueue.poll());
                        }
                    }

                });
    }
}
