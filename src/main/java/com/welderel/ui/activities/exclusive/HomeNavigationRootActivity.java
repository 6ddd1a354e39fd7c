/*
 * Base class for home screens: it shows the subclass's layout with an upcoming-trip count, wires
 * the service buttons to launch other screens, and refreshes the count after a sync broadcast.
 * onCreate sets the content view first, then fills the status text, binds the buttons and installs
 * the toolbar, and onResume refreshes the count again. The statusReceiver field is the shared
 * state that registerStatusReceiver and unregisterStatusReceiver keep in step. The weather button
 * goes through a permission request with this activity as callback: handlePermissionResult opens
 * the forecast, and onPermissionsHandled shows a snackbar for permissions still denied.
 */
package com.welderel.ui.activities.exclusive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.utils.AppContext;
import com.utils.common.app.AppSettings;
import com.utils.common.utils.NetworkUtils;
import com.welderel.SettingsWrapperActivity;
import com.welderel.ItineraryStore.ItineraryQueries;
import com.welderel.ItineraryServiceActions;
import com.welderel.StatusFlags;
import com.welderel.ui.ItineraryFilter;
import com.welderel.ui.activities.multipane.FlightSchedulesRootActivity;
import com.welderel.ui.activities.multipane.FlightStatusRootActivity;
import com.welderel.ui.activities.multipane.ItineraryRootActivity;
import com.welderel.ui.activities.multipane.WeatherForecastRootActivity;
import com.welderel.ui.activities.singlepane.AboutRootActivity;
import com.welderel.ui.activities.singlepane.CurrencyConverterRootActivity;
import com.welderel.ui.activities.singlepane.ItineraryEmptyRootActivity;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.activities.singlepane.WidgetScreenRootActivity;

import java.util.Date;
import java.util.List;

public abstract class HomeNavigationRootActivity extends HomeRootActivity implements com.utils.common.utils.permissions.PermissionsCallback {

    /**
     * Non-null only between registerStatusReceiver and unregisterStatusReceiver; the null checks
     * in both make repeated calls harmless.
     */
    private BroadcastReceiver statusReceiver;

    /**
     * Ignores null intents and other actions, and refreshes the count only once the sync flags
     * report completion.
     */
    private class StatusSyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && null != intent.getAction()) {

                final String action = intent.getAction();
                if (action.equals("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION")) {
                    com.utils.common.utils.log.AppLog.debug(getLogTag(), "sync current status");
                    // The flags may be null or show a sync still in progress; both cases leave the
                    // status text unchanged.
                    StatusFlags syncStatus = ItineraryServiceActions.getFlagsFromIntent(intent);
                    if (null != syncStatus && syncStatus.isSyncDone()) {
                        refreshTripStatus();
                    }

                }

            }
        }
    }

    /**
     * Opens the itinerary screen, or the empty screen when there are no upcoming trips
     */
    private void openItineraryScreen() {

        // check itinerary emptiness
        List<Itinerary> list = ItineraryQueries.getItineraries();
        // Upcoming trips are those ItineraryFilter keeps for the time provider's current date, so
        // this test is separate from the counting rule in refreshTripStatus.
        list = ItineraryFilter.filterUpcoming(this, list, AppSettings.getInstance(this).getTimeProvider().getCurrentDate());

        // open new activity
        Intent intent;
        // With no upcoming trips, the empty screen gets the no-upcoming-trips layout and empty
        // type 0, and opens without a transition animation; the itinerary screen keeps the default
        // animation.
        if (list.isEmpty()) {
            intent = new Intent(this, ItineraryEmptyRootActivity.class);
            // set argument for frag
            intent.putExtra("frag_no_data_layout", R.layout.no_upcoming_trips);
            intent.putExtra("empty_type_key", 0);
            startActivity(intent);
            overridePendingTransition(0, 0);

        } else {
            intent = new Intent(this, ItineraryRootActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Get layout id from subclasses
     *
     * @return the layout resource id
     */
    protected abstract int getContentLayoutId();

    /**
     * Each binder except bindCurrencyButton skips a view the layout lacks, so subclass layouts may
     * leave those buttons out, but service_currency must be present.
     */
    protected void bindServiceViews() {

        bindMyTripsButton(this.findViewById(R.id.my_trips));
        bindFlightStatusButton(this.findViewById(R.id.service_flightstatus));
        bindFlightSearchButton(this.findViewById(R.id.service_flight_search));
        // The weather button first requests permissions; the forecast screen opens later through
        // handlePermissionResult.
        bindPermissionButton(this.findViewById(R.id.service_weather));
        bindCurrencyButton(this.findViewById(R.id.service_currency));
        bindFeedbackButton(this.findViewById(R.id.service_user_interaction));
        bindWidgetButton(this.findViewById(R.id.service_widget));
        bindSettingsButton(this.findViewById(R.id.service_settings));

    }

    /**
     * Registration happens at most once while the field is set; the service restart runs only when
     * registration actually happens.
     */
    protected void registerStatusReceiver() {

        if (null == statusReceiver) {
            statusReceiver = new StatusSyncReceiver();
            IntentFilter actionFilter = new IntentFilter("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION");
            // Only senders holding the app's general permission reach the receiver, and the new
            // Handler runs onReceive on the calling thread's looper.
            this.registerReceiver(statusReceiver, actionFilter, com.galletix.utils.AppConfig.getGeneralPermission(this), new Handler());
            ItineraryServiceActions.restartService(this);
        }

    }

    protected void bindCurrencyButton(View button) {

        // No null check here: a missing service_currency view reaches the instrumentation helper
        // as null.
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.setOnClickListenerCalled(button, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeNavigationRootActivity.this, CurrencyConverterRootActivity.class);
                startActivity(intent);
            }
        });

    }

    protected void bindFlightSearchButton(View button) {

        if (null != button) {
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.setOnClickListenerCalled(button, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeNavigationRootActivity.this, FlightSchedulesRootActivity.class);
                    startActivity(intent);
                }

            });

        }
    }

    protected void bindFlightStatusButton(View button) {

        if (null != button) {

            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.setOnClickListenerCalled(button, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeNavigationRootActivity.this, FlightStatusRootActivity.class);
                    startActivity(intent);
                }

            });

        }
    }

    /**
     * Home screens are navigation roots, so no up arrow is shown.
     */
    @Override
    public boolean shouldShowUpButton() {
        return false;
    }

    protected void bindMyTripsButton(View button) {

        if (null != button) {

            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.setOnClickListenerCalled(button, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openItineraryScreen();
                }

            });

        }

    }

    protected void bindSettingsButton(View button) {

        if (null != button) {

            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.setOnClickListenerCalled(button, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeNavigationRootActivity.this, SettingsWrapperActivity.class);
                    startActivity(intent);
                }
            });

        }

    }

    /**
     * Feedback opens only when the network is available; offline taps do nothing and show no
     * message.
     */
    protected void bindFeedbackButton(View button) {

        if (null != button) {

            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.setOnClickListenerCalled(button, new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    HomeNavigationRootActivity context = HomeNavigationRootActivity.this;
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        String title = AppContext.getString(R.string.service_send_feedback);

                        AppSettings appConfig = AppSettings.getInstance(context);
                        // The feedback URL is built from the stored user id and email, and the web
                        // view shows it under the send-feedback title.
                        String url = com.feedback.web.FeedbackUrlProvider.getInstance().getFeedbackUrl(context, appConfig.getUserId(),
                                appConfig.getUserEmail());
                        WebviewRootActivity.startWebview(context, url, title, 0, true);
                    }
                }
            });

        }

    }

    protected void bindPermissionButton(View button) {

        if (null != button) {

            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.setOnClickListenerCalled(button, new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Request code 12321 identifies the weather permission request, and this
                    // activity receives the callbacks.
                    requestPermissions(com.utils.common.utils.permissions.PermissionUtils.getWeatherPermissions(), 12321, HomeNavigationRootActivity.this);
                }
            });

        }

    }

    protected void bindWidgetButton(View button) {

        if (null != button) {

            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.setOnClickListenerCalled(button, new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(HomeNavigationRootActivity.this, WidgetScreenRootActivity.class);
                    startActivity(intent);
                }
            });

        }

    }

    /**
     * Uses the layout's toolbar as the action bar
     */
    protected void setupToolbar() {
        // The layout must contain R.id.toolbar; setupToolbar runs only after setContentView in
        // onCreate.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    protected void unregisterStatusReceiver() {
        if (null != statusReceiver) {
            // Clearing the field lets a later registerStatusReceiver register again.
            com.utils.common.utils.ContextUtils.unregisterReceiverSafely(this, statusReceiver);
            statusReceiver = null;
        }
    }

    protected abstract int getSnackbarViewId();

    /**
     * Gives subclasses the same route as the my-trips button: the itinerary screen or the empty
     * screen.
     */
    protected void onTripsRequested() {
        openItineraryScreen();
    }

    @Override
    public void onPermissionsHandled() {

        // After the permission flow, this collects the weather permissions that are still denied.
        String[] permissions = com.utils.common.utils.permissions.PermissionUtils.getDeniedPermissions(this, com.utils.common.utils.permissions.PermissionUtils.getWeatherPermissions());

        if (!com.welderel.common.utils.CollectionUtils.isEmptyArray(permissions)) {
            // The snackbar anchors to the subclass's view id and appears only if at least one
            // permission remains denied.
            makeSnackbar(permissions, this.getSnackbarViewId());
        }

    }

    @Override
    public void handlePermissionResult() {
        // Called once the weather permissions are handled; it opens the forecast screen.
        Intent intent = new Intent(this, WeatherForecastRootActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPauseHook() {
        // do nothing
    }

    @Override
    protected void onStopHook() {
        // do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come first: refreshTripStatus, the button binders and setupToolbar all look up
        // views in this layout.
        setContentView(getContentLayoutId());

        // Fills the status text at creation; onResume and the sync receiver refresh it later.
        refreshTripStatus();

        // bind views
        bindServiceViews();

        setupToolbar();

    }

    @Override
    protected void onUpdateStateChanged(boolean fromBroadCast) {
        // do nothing
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The home menu is inflated before the superclass adds its items.
        getMenuInflater().inflate(R.menu.menu_home_navigation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * On action listener
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // start settings activity
        if (id == R.id.action_settings) {
            Intent settingsIntent = new Intent(HomeNavigationRootActivity.this, SettingsWrapperActivity.class);
            startActivity(settingsIntent);
        } else if (id == R.id.action_about) {
            Intent aboutIntent = new Intent(HomeNavigationRootActivity.this, AboutRootActivity.class);
            startActivity(aboutIntent);
        }

        // Settings and About are launched here, but the result always comes from the superclass,
        // so it may also handle the same item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the upcoming trips status text
     */
    private void refreshTripStatus() {

        // Settings come from the application context, so the date does not depend on this activity
        // instance.
        Date nowTime = AppSettings.getInstance(AppContext.getContext()).getTimeProvider().getCurrentDate();

        // count assigned trips that have not passed yet
        int tripCount = 0;
        List<Itinerary> list = ItineraryQueries.getItineraries();
        // A null list or date leaves the count at zero, which shows the no-upcoming-trips text.
        if (null != list && null != nowTime) {

            for (Itinerary component : list) {

                // A trip counts only when it is assigned and has not passed at nowTime.
                if (!component.isUnassigned() && !component.isPassTrip(nowTime)) {
                    tripCount++;
                }

            }

        }

        // Count 0 keeps no_upcoming_trips, 1 picks one_upcoming_trip, and 3 gives "3 " followed by
        // the upcoming_trips string, formatted with the default locale.
        String tripStatus = getString(R.string.no_upcoming_trips);
        if (tripCount == 1) {
            tripStatus = getString(R.string.one_upcoming_trip);
        } else if (tripCount > 1) {
            tripStatus = String.format("%d %s", tripCount, getString(R.string.upcoming_trips));
        }

        // The layout must contain txt_trip_status, or setText fails.
        TextView textView = (TextView) findViewById(R.id.txt_trip_status);
        textView.setText(tripStatus);

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Refreshes the count on each return to this screen, since trips may change while another
        // screen is open.
        refreshTripStatus();

    }

}
