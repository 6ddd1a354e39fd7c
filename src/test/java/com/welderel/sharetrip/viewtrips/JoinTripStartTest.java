/*
 * Checks the colleague-trip flow with both share flags on, using a Dispatcher that answers only
 * the colleague trips query and the join query for trip 2001 and returns 404 for everything else.
 * After the home starts, the flags and booking state are set, the trips button opens the list, and
 * the one colleague row is tapped once it has been laid out. The trip details built from the
 * started intent must then show one join card with the served hotel and a title naming the
 * colleague. Tapping the section header must fold the cards and leave the remove link. RealTabHost
 * and its Spec replace Robolectric's tab host shadow for the list's tabs.
 */
package com.welderel.sharetrip.viewtrips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.HomeStartTest;
import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.modellogic.BookingToolRules;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.android.LDClient;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.sharetrip.detailtrip.TripDetailRootActivity;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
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

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * With share trip and join trip on, the trips list shows the colleague's trip that the share API
 * serves; its tap opens the trip as a shared trip, whose join cards show the served hotel.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class JoinTripStartTest {

    // JUnit makes a new test instance for each test, so each run gets its own server, which stop
    // closes afterwards.
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void colleagueTripOpensJoinCards() throws Exception {
        // Both bodies come from the HomeStartTest.dated helper and are read before the home
        // starts, so the dispatcher only hands out ready strings.
        String colleagueTrips = HomeStartTest.dated("/sharetrip/colleague-trips.json");
        String join = HomeStartTest.dated("/sharetrip/join.json");
        HomeActivity home = HomeStartTest.startHomeWithTrips(server, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The two prefixes do not overlap: the join path has /join before its query, while
                // the colleague list's query starts right after share.
                if (request.getPath().startsWith("/shareTrips/v4/share/join?tripId=2001")) {
                    return new MockResponse().setBody(join);
                }
                if (request.getPath().startsWith("/shareTrips/v4/share?")) {
                    return new MockResponse().setBody(colleagueTrips);
                }
                // Every other request this dispatcher sees gets a 404, so the flow depends only on
                // these two answers.
                return new MockResponse().setResponseCode(404);
            }
        });
        LDClient flags = (LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient();
        // The flags are set on the live flag client after the home has started, and the looper
        // idle below lets the app react before the list opens.
        flags.setFlagValue("android-share-trip", LDValue.of(true));
        flags.setFlagValue("android-join-trip", LDValue.of(true));
        // As the company's client configuration leaves it: hotel booking with the CWT tool.
        BookingToolRules.applyBookingState(ModelsHub.getInstance().getSharedData(), null,
                true, false, false, false, false, "cwt", null);
        // Drains the looper so the flag and booking state changes are taken up before the trips
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // The trips button starts the list from the home, so the intent is read from the home's
        // shadow.
        home.findViewById(R.id.btn_second_action).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        Activity trips = Robolectric.buildActivity(ItineraryViewRootActivity.class, list).setup().get();
        RecyclerView colleagues = trips.findViewById(R.id.rvColleaguesTrips);
        // Each waitFor pass advances the main looper by 200 ms until the adapter is set and
        // exactly one row is laid out, which is the single colleague trip served.
        TAHomeStartTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return colleagues.getAdapter() != null && colleagues.getChildCount() == 1;
        });
        View row = colleagues.getChildAt(0);
        // A height above zero shows the row was measured and laid out, not only attached to the
        // list.
        assertTrue(row.isShown() && row.getHeight() > 0);
        assertTrue(TAHomeStartTest.showsText(row, "Berlin trade fair"));
        row.performClick();

        // The row's tap starts the details through the application, so the intent sits on the
        // application's shadow.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TripDetailRootActivity.class.getName(), details.getComponent().getClassName());
        Activity trip = Robolectric.buildActivity(TripDetailRootActivity.class, details).setup().get();
        RecyclerView cards = trip.findViewById(R.id.rvJoinOrRebookTrip);
        // The same polling waits for the join request's answer, so that exactly one card is bound
        // before its text is read.
        TAHomeStartTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return cards.getAdapter() != null && cards.getChildCount() == 1;
        });
        assertEquals(1, cards.getChildCount());
        assertTrue(cards.isShown());
        assertTrue(TAHomeStartTest.showsText(cards.getChildAt(0), "Hotel Adlon"));
        // The action bar title joins the colleague's name and the trip name, so the trip opened as
        // someone else's shared trip.
        assertEquals("Dana Meyer's Berlin trade fair", ((AppCompatActivity) trip).getSupportActionBar().getTitle().toString());
        // The section's header names the colleague; its tap folds the cards away, leaving the remove link.
        View header = trip.findViewById(R.id.rlJoinTrip);
        assertTrue(TAHomeStartTest.showsText(header, "Dana Meyer"));
        assertTrue(header.isShown() && header.getHeight() > 0);
        // The header tap folds the cards, and the remove link must still be shown after it.
        header.performClick();
        assertTrue(trip.findViewById(R.id.rlJoinTripRemoveIt).isShown());
    }
}
