/*
 * Two Robolectric journeys through the trips list. The first starts the home with served trips and
 * a dispatcher that answers /train/ requests with trip alerts, and it turns on safety alerts and
 * destination intelligence. It then opens the list, the first trip's details, destination
 * intelligence and the alerts screen, each built from the intent the previous tap started. The
 * second opens the list before any sync and sees the empty view, then stops the list and drives
 * network reports until the store holds two itineraries. On restart, the list must show both
 * trips.
 */
package com.welderel.sharetrip.viewtrips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galletix.cwttogo.HomeStartTest;
import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.R;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.android.LDClient;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.sharetrip.detailtrip.TripDetailRootActivity;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.travelalerts.TravelAlertsMainActivity;
import com.welderel.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home's trips button opens the trips list with the two synced trips; a tap on a trip opens its details,
 * whose destination intelligence opens on the hotel's country, and whose alerts strip (safety alerts on, the trip's alerts served) opens the trip's alerts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TripsListStartTest {

    // JUnit makes a new instance for each test, so each test gets its own server, which stop
    // closes afterwards.
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void tripsButtonListsSyncedTripsAndOpensDetails() throws Exception {
        String alerts = new String(getClass().getResourceAsStream("/travelalerts/trip-alerts.json").readAllBytes(), StandardCharsets.UTF_8);
        HomeActivity home = HomeStartTest.startHomeWithTrips(server, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only paths that start with /train/ get the alerts JSON; every other request this
                // dispatcher sees gets a 404.
                return request.getPath().startsWith("/train/") ? new MockResponse().setHeader("Content-Type", "application/json").setBody(alerts)
                        : new MockResponse().setResponseCode(404);
            }
        });
        // The flag service turns the safety alerts on.
        ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient()).setFlagValue("safety-alerts-mobile", LDValue.of("inExperiment"));
        ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient()).setFlagValue("destination-intelligence-android", LDValue.of(true));
        View tripsButton = home.findViewById(R.id.btn_second_action);
        assertTrue(tripsButton.isShown() && tripsButton.getHeight() > 0);
        tripsButton.performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(ItineraryViewRootActivity.class.getName(), list.getComponent().getClassName());

        Activity trips = Robolectric.buildActivity(ItineraryViewRootActivity.class, list).setup().get();
        // One second of looper time lets the list load its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = trips.findViewById(R.id.trips_recycler_view);
        // The count is read from the adapter, and the rows are then checked as laid-out children
        // at positions 0 and 1.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Both rows are laid out on the screen.
        assertTrue(TAHomeStartTest.showsText(rows.getChildAt(0), "Berlin sales trip"));
        assertTrue(TAHomeStartTest.showsText(rows.getChildAt(0), "Berlin, Germany"));
        assertTrue(TAHomeStartTest.showsText(rows.getChildAt(1), "Paris workshop"));
        assertTrue(TAHomeStartTest.showsText(rows.getChildAt(1), "Paris, France"));

        // The first row must be shown and measured before its click, as a user's tap would need.
        View first = rows.getChildAt(0);
        assertTrue(first.isShown() && first.getHeight() > 0);
        first.performClick();
        // The row starts the details through the application, so the application's shadow holds
        // the intent.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TripDetailRootActivity.class.getName(), details.getComponent().getClassName());
        Activity trip = Robolectric.buildActivity(TripDetailRootActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView segments = trip.findViewById(R.id.list_view);
        assertTrue(segments.isShown() && segments.getHeight() > 0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < segments.getAdapter().getCount(); i++) {
            // Each segment view is built straight from the adapter, because ListView only lays out
            // the rows that fit on screen.
            View segment = segments.getAdapter().getView(i, null, segments);
            for (String text : new String[]{"LH 400", "Hotel Adlon", "Sixt", "Deutsche Bahn"}) {
                if (TAHomeStartTest.showsText(segment, text)) {
                    // Every text found is appended with a ';' separator, so a failing check prints
                    // everything that was seen.
                    shown.append(text).append(';');
                }
            }
        }
        for (String text : new String[]{"LH 400", "Hotel Adlon", "Sixt", "Deutsche Bahn"}) {
            // Each expected segment text must appear somewhere in the list, in any order.
            assertTrue(shown.toString(), shown.indexOf(text) >= 0);
        }
        // Destination intelligence opens on the country of the hotel the traveller is in, by its code.
        View intelligence = trip.findViewById(R.id.destination_intelligence);
        assertTrue(intelligence.isShown() && intelligence.getHeight() > 0);
        intelligence.performClick();
        // The intelligence screen's intent carries the country code in next_country, and it must
        // be "de".
        assertEquals("de", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("next_country"));
        // The trip's alerts, fetched by the details, show on the strip; its tap opens them.
        View strip = trip.findViewById(R.id.alerts_strip);
        // The strip only shows after the trip's alerts have been fetched, so it is polled for
        // before the tap.
        TAHomeStartTest.waitFor(() -> strip.isShown() && strip.getHeight() > 0);
        assertTrue(strip.isShown() && strip.getHeight() > 0);
        strip.performClick();
        // The strip starts the alerts screen through the application, so its intent is read from
        // the application's shadow.
        Intent alertsScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TravelAlertsMainActivity.class.getName(), alertsScreen.getComponent().getClassName());
        Activity alertsActivity = Robolectric.buildActivity(TravelAlertsMainActivity.class, alertsScreen).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = alertsActivity.findViewById(R.id.travel_alerts_slide_view_pager);
        assertTrue(pager.isShown() && pager.getHeight() > 0);
        // The pager must hold exactly one page, and its first child's title must be the served
        // alert.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Airport strike", ((TextView) pager.getChildAt(0).findViewById(R.id.alert_title)).getText().toString());
        // The list opens on the flight's day with the flight: the hotel's nights follow its check-in, none before it.
        assertTrue(TAHomeStartTest.showsText(segments.getAdapter().getView(1, null, segments), "LH 400"));
    }

    /** The trips list opened before the first sync shows its empty view; back on it after the sync, it lists the synced trips. */
    @Test
    public void tripsListShowsTripsSyncedWhileAway() throws Exception {
        // Only the trips are served here, and the home is built directly from followSplash's
        // intent after the session starts, so the list opens with an empty store.
        HomeStartTest.serveTrips(server);
        com.galletix.cwttogo.LoggedInSession.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeStartTest.followSplash()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View tripsButton = home.findViewById(R.id.btn_second_action);
        assertTrue(tripsButton.isShown() && tripsButton.getHeight() > 0);
        tripsButton.performClick();
        org.robolectric.android.controller.ActivityController<ItineraryViewRootActivity> trips =
                Robolectric.buildActivity(ItineraryViewRootActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View empty = trips.get().findViewById(R.id.llMyTripsEmptyView);
        // Before the sync, the list shows its empty view.
        assertTrue(empty.isShown());

        // Pausing and stopping takes the list off screen, so its later start and resume check the
        // refresh on return rather than on create.
        trips.pause().stop();
        TAHomeStartTest.waitFor(() -> {
            // Each pass reports the network through HomeStartTest until the itinerary store holds
            // both served trips.
            HomeStartTest.reportNetwork();
            return com.welderel.ItineraryStore.ItineraryQueries.getItineraries().size() == 2;
        });
        trips.start().resume();
        // One second of looper time after resume lets the list reload from the store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = trips.get().findViewById(R.id.trips_recycler_view);
        // The rows must be shown and the empty view hidden at the same time, so the list switched
        // views instead of stacking them.
        assertTrue(rows.isShown() && rows.getHeight() > 0 && !empty.isShown());
        assertTrue(TAHomeStartTest.showsText(rows, "Berlin sales trip") && TAHomeStartTest.showsText(rows, "Paris workshop"));
    }
}
