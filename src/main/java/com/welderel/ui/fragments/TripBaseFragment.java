/*
 * Drives the "My Trips" list. A selected past or upcoming trip opens DailyPlanRootActivity with
 * the trip id, a title taken from the item's first row and a scheme value (11 for past trips, 10
 * for upcoming). The upcoming footer opens the calendar sync screen. The class also feeds tracking
 * properties: the past-trip count and calendar sync state on resume and on past-trip updates, and
 * a flag for whether past trips were viewed.
 */
package com.welderel.ui.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.AccessibilityUtils;
import com.welderel.ui.ItineraryListItem;
import com.welderel.ui.activities.singlepane.CalendarSyncRootActivity;
import com.welderel.ui.activities.singlepane.DailyPlanRootActivity;
import com.welderel.ui.fragments.itinerary.ItineraryTripsAdapter;
import com.welderel.ui.fragments.itinerary.TripRootFragment;

public class TripBaseFragment extends TripRootFragment {
    @Override
    public void onUpcomingFooterClicked() {
        super.onUpcomingFooterClicked();
        // Base handling runs first, then the calendar sync screen opens.
        Intent intent = new Intent(getActivity(), CalendarSyncRootActivity.class);
        startActivity(intent);
    }

    @Override
    protected void addPropertiesOnResume() {
        // Resume reuses the past-trips update path, so the same count and sync properties are
        // refreshed on each resume.
        onPastTripsUpdated();
    }

    @Override
    public String getTrackingScreenName() {
        return "My Trips Screen Displayed";
    }

    @Override
    public String getScreenName() {
        return "My Trips Screen";
    }


    @Override
    protected void onPastTripSelected(int selectedPosition) {
        // The position indexes pastTripList directly and must be in range; the first row of the
        // item is expected to be the title string.
        ItineraryListItem item = (ItineraryListItem) pastTripList.get(selectedPosition);
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", item.getItemId());
            bundle.putString("trip_title", (String) item.getRows().get(0));
            bundle.putInt("scheme_key", 11);
            Intent intent = new Intent(getActivity(), DailyPlanRootActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onUpcomingTripSelected(int selectedPosition) {
        ItineraryListItem item = getUpcomingTrip(selectedPosition);
        // Upcoming trips without an item id are ignored, so no screen opens for them.
        if (item != null && item.getItemId() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", item.getItemId());
            bundle.putString("trip_title", (String) item.getRows().get(0));
            bundle.putInt("scheme_key", 10);

            if (getArguments() != null) {
                if (getArguments().containsKey("OPEN_FROM")) {
                    bundle.putString("OPEN_FROM", getArguments().getString("OPEN_FROM"));
                }
                // In portrait, the fragment's own "id" argument is removed once an upcoming trip
                // is opened, so later reads of these arguments no longer see it.
                if (getArguments().containsKey("id") && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    getArguments().remove("id");
                if (getArguments().containsKey("OPEN_ITEM_FROM_CARD")) {
                    // Only the presence of the key matters; the launched screen always receives
                    // true.
                    bundle.putBoolean("OPEN_ITEM_FROM_CARD", true);
                }
            }
            // An explicit action bar title is passed only when accessibility is enabled.
            if (AccessibilityUtils.isAccessibilityEnabled())
                bundle.putString("actionbar_title_key", AppContext.getString(R.string.trip_summary));

            Intent intent = new Intent(getActivity(), DailyPlanRootActivity.class);

            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    protected void onPastTripsUpdated() {
        super.onPastTripsUpdated();
        ItineraryTripsAdapter adapter = this.pastTripsAdapter;
        if (adapter != null) {
            // The past-trip count is added only once the adapter exists, while calendar sync state
            // is always added.
            addProperty("Number Of Past Trips", adapter.getDisplayCount());
        }
        addProperty("Calendar Sync Enabled", SettingsManager.getInstance(getContext()).isCalendarSyncState());
    }

    @Override
    public void onReportPrepared() {
        // Preparing the report records that past trips were not viewed; switching tabs forward
        // records true.
        addProperty("Past Trips Viewed", Boolean.FALSE);
    }

    @Override
    protected void onTabSwitchedForward() {
        addProperty("Past Trips Viewed", Boolean.TRUE);
    }
}
