/*
 * Trips list for one traveler handled by an arranger, keyed by the UserContext in the fragment
 * arguments. onCreate captures that context and asks TelneTiaModel to remove the user and its
 * trips. The upcoming and past lists are then built from UpcomingTripsManager and PastTripsManager
 * for the same context. While the view lives, each UI event drains TelneTiaModel's event queue: a
 * failed loading step reloads past trips and a successful one refreshes upcoming trips. The wait
 * indicator shows while a GET_TRIPS request is active, and tapping a trip opens
 * TripsApiDailyPlanActivity.
 */
package com.welderel.telnetia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.telnetia.model.TelneTiaModel;
import com.welderel.telnetia.model.TripsLoadingEvent;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.PastTripsManager;
import com.welderel.tripsapi.UpcomingTripsManager;
import com.welderel.tripsapi.uiadapters.TripsUiAdapter;
import com.welderel.ui.fragments.itinerary.TripRootFragment;
import com.welderel.ui.fragments.itinerary.UpcomingTripsAdapter;
import com.welderel.ui.ItineraryListItem;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TelneTiaTripsFragment extends TripRootFragment {

    private static final String TAG = "TelneTiaTripsFragment";

    private UserContext userContext;

    /**
     * Replaces the empty-state texts and image with arranger wording. Each upcoming empty-state
     * view is changed only if it is found.
     */
    private void showEmptyState() {
        TextView pastTripText = pastTripsEmptyView.findViewById(R.id.pastTrip_text);
        pastTripText.setText(getString(R.string.traveler_arranger_no_past_trips));

        ImageView tripsImage = upcomingEmptyView.findViewById(R.id.no_trips_imageview);
        if (tripsImage != null) {
            tripsImage.setImageDrawable(getResources().getDrawable(R.drawable.empty_trip_image));
        }

        TextView title1 = upcomingEmptyView.findViewById(R.id.no_trips_title1);
        if (title1 != null) {
            title1.setText(getString(R.string.traveler_arranger_this_traveler_has_no_trips));
        }

        TextView title2 = upcomingEmptyView.findViewById(R.id.empty_upcoming_trips_email);
        if ( title2 != null )
            title2.setText(getString(R.string.traveler_arranger_your_travelrs_trips_automatically));

        TextView title3 = upcomingEmptyView.findViewById(R.id.no_trips_title3);
        if (title3  != null ) {
            // Auto-linking is turned off before setText because the link mask is applied when the
            // text is set; the string from getText keeps its own styling.
            title3.setAutoLinkMask(0);
            title3.setText(getText(R.string.traveler_arranger_your_can_also_forward));
        }
    }

    @Override
    protected void onUpcomingAdapterCreated(UpcomingTripsAdapter adapter) {
        super.onUpcomingAdapterCreated(adapter);
        adapter.setFooterLayoutId(R.layout.upcoming_trips_ta_footer_button);
    }

    @Override
    public String getTrackingScreenName() {
        return "TA View Trips Screen Displayed";
    }

    @Override
    public String getScreenName() {return "TA View Trips Screen";}

    @Override
    protected void onPastTripSelected(int position) {
        // Past positions index pastTripList directly, while upcoming positions go through
        // getUpcomingTrip.
        openDailyPlan(false, (ItineraryListItem) pastTripList.get(position));
    }

    @Override
    protected void onUpcomingTripSelected(int position) {
        openDailyPlan(true, getUpcomingTrip(position));
    }

    @Override
    protected List loadPastTrips()
    {
        // Today comes from the settings time source and is passed on to the grouping by year.
        Date today = SettingsManager.getInstance(getActivity()).getTimeSource().now();
        return TripsUiAdapter.groupTripsByYear(getContext(), PastTripsManager.getInstance().getPastTrips(userContext), today);
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();
        showEmptyState();
    }

    @Override
    protected List loadUpcomingTrips()
    {
        Date today = SettingsManager.getInstance(getActivity()).getTimeSource().now();
        return TripsUiAdapter.getPastTripCards(getContext(), UpcomingTripsManager.getInstance().getUserTrips(userContext), today);
    }

    @Override
    public void refreshCurrentTab() {
        // Does nothing when offline. Tab 0 calls unmonitorUser for this context, tab 1 asks
        // PastTripsManager for a fresh skeleton, and any other tab is ignored.
        if (NetworkUtils.ensureNetworkConnected()) {
            if (getSelectedTab() == 0) {
                TelneTiaModel.getInstance().unmonitorUser(userContext);
            } else if (getSelectedTab() == 1)
                PastTripsManager.getInstance().requestSkeleton(userContext, true);
        }
    }

    private void openDailyPlan(boolean isUpcomingDailyPlan, ItineraryListItem itineraryListItem)
    {
        Intent intent = new Intent(getActivity(), TripsApiDailyPlanActivity.class);
        // The clone carries the selected item's id as its trip id. The item's first row becomes
        // the title, and the subtitle is passed through from this fragment's arguments.
        ExtrasHelper.getExternalizable(intent, "USER_CONTEXT_KEY", userContext.cloneWithTripId(itineraryListItem.getItemId()));
        intent.putExtra("actionbar_title_key", (String) itineraryListItem.getRows().get(0));
        intent.putExtra("actionbar_subtitle_key", getArguments().getString("actionbar_subtitle_key"));
        intent.putExtra("actionbar_home_as_up_enabled", true);
        intent.putExtra("DAILY_PLAN_IS_UPCOMING_FLAG", isUpcomingDailyPlan);
        getActivity().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The context is read before super.onCreate so that it is already set during that call; a
        // new UserContext is the default.
        userContext = ExtrasHelper.getBundleValue(getArguments(),"USER_CONTEXT_KEY", new UserContext());
        super.onCreate(savedInstanceState);
        TelneTiaModel.getInstance().removeUserAndTrips(userContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // even if the fragment remains.
        TelneTiaModel.getInstance().getUiEvents().observe(getViewLifecycleOwner(), new Observer<String>() {

            private void handleLoadingEvent(TripsLoadingEvent event) {
                if (AppLog.isLoggingEnabled())
                    AppLog.info(TAG, "@@ onChanged trips >> " + event);

                String operation = event.getType();
                if (operation.equals("TRIPS_LOADING_STEP_COMPLETE")){
                    // A negative result code reloads the past list and a result of zero or more
                    // refreshes upcoming trips. Only one of the two checks can match, and other
                    // event types are ignored.
                    if (event.getResultCode() < 0){
                        reloadTripsView();
                    }
                    if (event.getResultCode() >=0){
                        refreshTripsIfNeeded();
                    }
                }
            }

            @Override
            public void onChanged(String s) {
                // The LiveData string only signals that events are waiting. The queue is polled
                // until it is empty, so several events posted between notifications are all
                // handled in order.
                ConcurrentLinkedQueue<TripsLoadingEvent> tripsLoadingEvents = TelneTiaModel.getInstance().getUiEventQueue();
                while (!tripsLoadingEvents.isEmpty()) {
                    handleLoadingEvent(tripsLoadingEvents.poll());
                }
            }
        });

        ModelsHub.getInstance().observeNetworkActivity(getViewLifecycleOwner(), new Observer<HashMap>() {
            @Override
            public void onChanged(HashMap networkEvent) {
                // Each network change only re-checks whether a GET_TRIPS request is active.
                showWaitIndicator(ModelsHub.getInstance().isNetworkActive("GET_TRIPS"));
            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void refreshTripsIfNeeded() {
        // isDestroyed is checked again inside the posted task because the fragment can be
        // destroyed between posting and running.
        if (!isDestroyed()) {
            getHandler2().post(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        cancelPullRefresh();
                        refreshUpcomingTrips(getActivity());
                    }
                }
            });
        }
    }

    private void reloadTripsView() {
        // Posts without checking first; the task's own isDestroyed check keeps it away from a
        // destroyed fragment.
        getHandler2().post(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    cancelPullRefresh();
                    reloadPastTrips();
                }
            }
        });
    }
}
