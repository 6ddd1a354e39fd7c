package com.welderel.ui.activities.singlepane;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.utils.AppContext;
import com.galletix.utils.AppConfig;
import com.utils.common.app.AppSettings;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.RequestHelper;
import com.welderel.ItineraryStore.ItineraryQueries;
import com.welderel.ItineraryServiceActions;
import com.welderel.PastTripsManager;
import com.welderel.StatusFlags;
import com.welderel.ui.ItineraryFilter;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.fragments.itinerary.ItineraryEmptyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown when the requested trips tab is empty. As soon as matching trips exist it hands off to the
 * multi-pane itinerary screen and finishes itself.
 */
public class ItineraryEmptyRootActivity extends SyncableBaseActivity
{
    private BroadcastReceiver syncReceiver;
    private View selectionView;
    /**
     * 0 is upcoming and 1 is past. With any other value, spinner selection and back navigation do
     * nothing.
     */
    private int selectedPosition;
    /**
     * Read from the same extra as selectedPosition, but the spinner never changes it, so it keeps
     * the tab that was originally requested.
     */
    private int emptyType;

    /**
     * No content fragment is added up front; the spinner selection adds it
     */
    @Override
    protected void initContentFragment(){}

    /**
     * Setup the action bar with the trips selection spinner
     */
    private void setupSelectionSpinner()
    {
        // Inflated with no parent because it becomes the action bar custom view below.
        selectionView = getLayoutInflater().inflate(R.layout.view_ab_trip_selection, null);
        Spinner spinner = selectionView.findViewById(R.id.selection_spinner);
        ActionBar actionBar = getSupportActionBar();

        List<String> spinnerDataList = new ArrayList<>();
        spinnerDataList.add(getString(R.string.my_trips_upcoming_ab_tablet));
        spinnerDataList.add(getString(R.string.my_trips_past_ab_tablet));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.view_ab_trip_selection_item, spinnerDataList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                RootFragment fragment;
                Bundle bundle = new Bundle();
                int layoutId;

                // Each branch records the position before checking for trips, so refresh, back and
                // sync handling all follow the tab the user picked.
                switch(position)
                {
                    case 0: // Upcoming trips
                        selectedPosition = 0;

                        // When trips exist, the itinerary screen takes over and this activity
                        // finishes, so no empty fragment is added.
                        if(hasUpcomingTrips())
                        {
                            openUpcomingTrips();
                            return;
                        }

                        layoutId = R.layout.no_upcoming_trips;
                        break;

                    case 1: // Past trips
                        selectedPosition = 1;

                        if(hasPastTrips())
                        {
                            openPastTrips();
                            return;
                        }

                        layoutId = R.layout.no_past_trips;
                        break;

                    // Unknown positions leave the current content as it is.
                    default:
                        return;
                } // end of switch

                // ItineraryEmptyFragment inflates this value as its layout, so it must be a layout
                // resource id.
                bundle.putInt("frag_no_data_layout", layoutId);
                fragment = ItineraryEmptyFragment.newInstance(bundle);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.appear, R.anim.disappear);
                fragmentTransaction.replace(R.id.content_frame, fragment, fragment.getTagName());
                fragmentTransaction.commitAllowingStateLoss();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Setup the view for the action bar
        actionBar.setCustomView(selectionView);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // Make sure to set the selection position only AFTER showing the custom view
        spinner.setSelection(selectedPosition);
    }

    /**
     * trigger sync
     */
    private void onRefreshSelected()
    {
        // When offline the tap is ignored and no sync starts.
        if(NetworkUtils.isNetworkAvailable(this))
        {
            // Positions other than 0 and 1 start no sync.
            if(selectedPosition == 0) // upcoming
            {
                ItineraryServiceActions.startCheckSync(this);
            }
            else if(selectedPosition == 1) // past
            {
                PastTripsManager.getInstanceWithContext(this).requestSyncCurrent();
            }
        }
    }

    /**
     * Use arguments in intent to open the past trips fragment
     */
    private void openPastTrips()
    {
        // Extra 1 asks for the past tab; openUpcomingTrips sends no extra and gets the default
        // tab.
        Intent intent = new Intent(this, com.welderel.ui.activities.multipane.ItineraryRootActivity.class);
        intent.putExtra("default_tab_key", 1);
        startActivity(intent);
        // Finishing keeps this empty screen off the back stack, so back from the itinerary screen
        // does not return here.
        finish();
    }

    /**
     * Open the upcoming trips screen with the default tab
     */
    private void openUpcomingTrips()
    {
        Intent intent = new Intent(this, com.welderel.ui.activities.multipane.ItineraryRootActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * register listener
     */
    private void registerSyncReceiver()
    {
        // A new receiver is created on each onStart and cleared on onStop, so registration matches
        // the started lifetime.
        syncReceiver = new SyncStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION");
        filter.addAction("com.welderel.current_app.pastTrips.SYNC_COMPLETE");
        filter.addAction("com.welderel.current_app.pastTrips.SYNC_STARTED");

        // Only senders holding this permission can deliver these broadcasts.
        final String syncBroadcastPermission = AppConfig.getGeneralPermission(this);
        // The Handler belongs to the main thread, so onReceive runs there and can start
        // activities.
        registerReceiver(syncReceiver, filter, syncBroadcastPermission, new Handler());
    }

    /**
     * unregister listener
     */
    private void unregisterSyncReceiver()
    {
        // Guards against unregistering twice or before any registration.
        if(syncReceiver != null)
        {
            ExtrasHelper.unregisterReceiver(this, syncReceiver);
            syncReceiver = null;
        }
    }

    /**
     * Check if there are past trips -> Open PAST trips if true
     */
    private void redirectIfPastTrips()
    {
        if(hasPastTrips())
        {
            openPastTrips();
        }
    }

    /**
     * Check if there are upcoming trips -> Open UPCOMING trips if true
     */
    private void redirectIfUpcomingTrips()
    {
        if(hasUpcomingTrips())
        {
            openUpcomingTrips();
        }
    }

    /**
     * Intercepts back navigation pressed
     * OVERRIDDEN to handle the case where the upcoming trips list is empty,
     * but there are still past trips -> we want to open PAST trips, not go back to
     * the home screen
     */
    @Override
    public void onBackPressed()
    {
        handleBackNavigation();
    }

    /**
     * Handle Back navigation
     */
    private void handleBackNavigation()
    {
        // Back first opens the current tab's list if it now has trips, then tries the other tab;
        // otherwise it falls through to the default back behaviour.
        switch(selectedPosition)
        {
            case 0: // Upcoming trips -> redirect to past trips if there are any and past trips were requested
                if(hasUpcomingTrips())
                {
                    openUpcomingTrips();
                    return;
                }

                // From upcoming, past trips open only when the screen was first requested for past
                // trips, not when the user just switched tabs.
                if(hasPastTrips() && emptyType == 1)
                {
                    openPastTrips();
                    return;
                }
                break;

            case 1: // Past trips -> redirect to upcoming trips if there are any
                if(hasPastTrips())
                {
                    openPastTrips();
                    return;
                }
                if(hasUpcomingTrips())
                {
                    openUpcomingTrips();
                    return;
                }
                break;

            // With no valid tab, back returns without navigating at all.
            default:
                return;
        }

        super.onBackPressed();
    }

    /**
     * Call the ItineraryFilter method to get the past trips count
     * @return true is there are trips in the past
     */
    private boolean hasPastTrips()
    {
        // Past trips come from PastTripsManager and upcoming trips from ItineraryQueries; both
        // apply the user's trip filter option.
        ArrayList<Itinerary> unArchivedTrips = PastTripsManager.getInstanceWithContext(this).getPastTrips();
        return ItineraryFilter.filterPastTrips(AppContext.getContext(), unArchivedTrips, AppSettings.getInstance(AppContext.getContext()).getTripSettings().getFilterOption()).size() != 0;
    }

    /**
     * Call the ItineraryFilter method to get the upcoming trips count
     * @return true if there are upcoming trips
     */
    private boolean hasUpcomingTrips()
    {
        return ItineraryFilter.filterUpcomingTrips(this, ItineraryQueries.getItineraries(), AppSettings.getInstance(this).getTripSettings().getFilterOption()).size() != 0;
    }

    /**
     * Override to disable the transition animation on finish
     */
    @Override
    public void finish()
    {
        // overridePendingTransition only affects this exit when called right after finish(), so it
        // must stay after this call.
        super.finish();

        // Override the animation between activities
        overridePendingTransition(0, 0);
    }

    /**
     * Android override
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String noData = getString(R.string.home_tab_mytrips);

        // Default title until an empty trips screen is shown, in which case the spinner will show
        getSupportActionBar().setSubtitle(noData);

        // Without extras the spinner is never set up, the plain title stays, and both fields keep
        // their default of 0.
        if(getIntent() == null || getIntent().getExtras() == null)
        {
            return;
        }

        // Both fields read the same extra; a missing key gives -1.
        selectedPosition = getIntent().getIntExtra("empty_type_key", -1);
        emptyType = getIntent().getIntExtra("empty_type_key", -1);
        setupSelectionSpinner();
    }

    /**
     * Android override
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_empty_itinerary, menu);
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Manage option item selected
     * @param item the selected menu item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // The up button follows the same rules as back.
            case android.R.id.home:
                handleBackNavigation();
                break;

            case R.id.action_refresh:
                onRefreshSelected();
                break;

            case R.id.action_add_new:
                // Opens the add-trip page in a web view; the event still reaches super afterwards.
                StringBuilder url = RequestHelper.buildUrl(AppContext.getContext(), "/trips/trip/add.ahtml?");
                String title = getString(R.string.menu_add_new_trip);
                WebviewRootActivity.startWebview(this, url.toString(), title, 0, true);
                break;
        } // end of switch

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with the unregister in onStop.
        registerSyncReceiver();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        unregisterSyncReceiver();
    }

    /**
     * Receives events from current or past sync, and animates the refresh button in case sync is running
     */
    private class SyncStatusReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Broadcasts without an action are ignored.
            if(intent == null || intent.getAction() == null)
            {
                return;
            }

            String action = intent.getAction();

            if(action.equals("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION"))
            {
                StatusFlags status = ItineraryServiceActions.getFlagsFromIntent(intent);

                // A null status neither starts nor stops the animation.
                if(status != null && status.isSyncStarted())
                {
                    showRefreshing();
                    AppLog.debug(getLogTag(), "Start sync animation");
                }
                else if(status != null && status.isSyncFinished())
                {
                    hideRefreshing();

                    // open upcoming trips screen is there are any
                    if(selectedPosition == 0)
                    {
                        redirectIfUpcomingTrips();
                    }
                }
            }
            else if(action.equals("com.welderel.current_app.pastTrips.SYNC_STARTED"))
            {
                showRefreshing();
            }
            else if(action.equals("com.welderel.current_app.pastTrips.SYNC_COMPLETE"))
            {
                hideRefreshing();

                String tripId = intent.getStringExtra("pastTrips.id");

                // Only the literal id "-1" together with the past tab triggers a redirect; any
                // other id or tab leaves the screen as it is.
                if(("-1".equals(tripId)) && selectedPosition == 1)
                {
                    redirectIfPastTrips();
                }
            }
        }
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.trips.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.itineraryEmptyRoot.toString();
    }
}
