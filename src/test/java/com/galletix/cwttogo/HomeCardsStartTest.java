package com.galletix.cwttogo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.android.LDClient;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home's first sync (HomeStartTest.startHomeWithTrips: splash, home, the local server's two trips)
 * fills the home cards. A class of its own, as the sync's WorkManager and store are per process.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeCardsStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void syncedTripsShowOnHomeCards() throws Exception {
        // Safety alerts on, the trip's alerts served.
        String alerts = new String(getClass().getResourceAsStream("/travelalerts/trip-alerts.json").readAllBytes(), StandardCharsets.UTF_8);
        HomeActivity home = HomeStartTest.startHomeWithTrips(server, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/train/") ? new MockResponse().setBody(alerts)
                        : new MockResponse().setResponseCode(404);
            }
        });
        ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient())
                .setFlagValue("safety-alerts-mobile", LDValue.of("inExperiment"));

        // The next-trip card names the trip under way; its next segment, the car pick-up, has a card of its own.
        android.view.View cards = home.findViewById(R.id.cards_scroll_view);
        TAHomeStartTest.waitFor(() -> TAHomeStartTest.showsText(cards, "Berlin sales trip"));
        assertTrue(cards.isShown());
        assertTrue(TAHomeStartTest.showsText(cards, "Berlin sales trip"));
        assertTrue(TAHomeStartTest.showsText(cards, "Sixt Berlin Mitte"));
        // The next-trip header, sync status and sync refresh cards show no action bar: none of them uses one.
        for (int id : new int[] {R.id.card_next_trip_title, R.id.card_sync_status_last_update_text, R.id.card_sync_refresh_footer_container}) {
            android.view.View card = home.findViewById(id);
            while (!card.hasOnClickListeners()) {
                card = (android.view.View) card.getParent();
            }
            android.view.View bar = card.findViewById(R.id.card_action_bar_id);
            assertTrue(home.getResources().getResourceEntryName(id), bar == null || !bar.isShown());
        }
        // The trip's alerts card shows no worded bar; its tap opens the alerts.
        TAHomeStartTest.waitFor(() -> home.findViewById(R.id.alert_text) != null);
        android.view.View alert = card(home.findViewById(R.id.alert_text));
        assertTrue(alert.isShown() && alert.getHeight() > 0);
        assertNull(alert.findViewById(R.id.card_action_bar_id));
        // The served alert is critical (severity 4): its title takes the critical color, not the non-critical one.
        org.junit.Assert.assertEquals(home.getColor(R.color.wtc33),
                ((android.widget.TextView) home.findViewById(R.id.alert_text)).getCurrentTextColor());
        alert.performClick();
        org.junit.Assert.assertEquals(com.welderel.travelalerts.TravelAlertsMainActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the what's-new flag on, the home after a login shows the what's-new card; a tap on its close image dismisses it for good. */
    @Test
    public void whatsNewFlagShowsTheCardAfterLogin() throws Exception {
        TripsServer trips = new TripsServer("sync.xml");
        try {
            ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient()).setFlagValue("android-whats-new", LDValue.of(true));
            HomeActivity home = trips.startHome();
            android.view.View cards = home.findViewById(R.id.cards_scroll_view);
            TAHomeStartTest.waitFor(() -> TAHomeStartTest.showsText(cards, home.getString(R.string.whats_new)));
            android.view.View card = card(home.findViewById(R.id.whats_new_view_pager));
            assertTrue(card.isShown() && card.getHeight() > 0);
            android.view.View close = card.findViewById(R.id.close_image);
            assertTrue(close.isShown() && close.getHeight() > 0);
            long now = android.os.SystemClock.uptimeMillis();
            close.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            close.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(com.utils.common.app.SettingsManager.getInstance(home).wasCardClicked());
            assertNull(home.findViewById(R.id.whats_new_view_pager));
        } finally {
            trips.stop();
        }
    }

    /** An external booking card whose schedule has no action: its button opens nothing, and the home stays up. */
    @Test
    public void externalBookingButtonWithoutActionOpensNothing() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.galletix.schemas.itinerary.Itinerary trip = new com.galletix.schemas.itinerary.Itinerary();
        trip.setId("T1");
        com.galletix.schemas.itinerary.TripMessage schedule = new com.galletix.schemas.itinerary.TripMessage();
        schedule.setAttributes(new java.util.HashMap(java.util.Collections.singletonMap("city", "Paris")));
        android.view.View view = new com.welderel.ui.cards.ExternalBookingCard(
                new com.welderel.ui.cards.ExternalBookingCard.ExternalBookingConfig(trip, schedule)).getView(activity);
        view.findViewById(R.id.external_booking_button).performClick();
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /** The clickable card that holds {@code view}. */
    private static android.view.View card(android.view.View view) {
        while (!view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        return view;
    }

    /** With no trips served the home shows "View profile" with a size; its tap opens the profile. */
    @Test
    public void noTripsHomeShowsViewProfileThatOpensTheProfile() throws Exception {
        TripsServer trips = new TripsServer("sync-none.xml");
        try {
            HomeActivity home = trips.startHome();
            android.view.View profile = home.findViewById(R.id.profile_layout);
            assertTrue(profile.isShown() && profile.getHeight() > 0);
            assertTrue(TAHomeStartTest.showsText(profile, home.getString(R.string.home_screen_view_profile)));
            profile.performClick();
            android.content.Intent opened = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
            org.junit.Assert.assertEquals(com.welderel.ui.activities.singlepane.WebviewSimpleActivity.class.getName(), opened.getComponent().getClassName());
            org.junit.Assert.assertEquals(home.getString(R.string.portrait_profile), opened.getStringExtra("actionbar_title_key"));
        } finally {
            trips.stop();
        }
    }

    /**
     * With a flight next (trips/flight-next.xml, two hours ahead) the home shows its card, whose tap opens the flight's item view,
     * and its check-in card.
     */
    @Test
    public void flightNextShowsFlightCardThatOpensItsItemView() throws Exception {
        TripsServer trips = new TripsServer("flight-next.xml");
        try {
            HomeActivity home = trips.startHome();
            android.view.View cards = home.findViewById(R.id.cards_scroll_view);
            TAHomeStartTest.waitFor(() -> TAHomeStartTest.showsText(cards, "Lufthansa 2030 (LH 2030)"));
            android.view.View card = home.findViewById(R.id.card_title_with_image_text);
            while (!card.hasOnClickListeners()) {
                card = (android.view.View) card.getParent();
            }
            assertTrue(card.isShown() && card.getHeight() > 0);
            assertTrue(TAHomeStartTest.showsText(card, "Munich Airport (MUC)"));
            // Its check-in card (check-in open) shows no worded bar; its tap opens the leg's check-in page.
            android.view.View checkIn = card(home.findViewById(R.id.check_in_text));
            assertTrue(checkIn.isShown() && checkIn.getHeight() > 0);
            assertNull(checkIn.findViewById(R.id.card_action_bar_id));
            checkIn.performClick();
            android.content.Intent page = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
            org.junit.Assert.assertEquals(com.welderel.ui.activities.singlepane.OnlineCheckinRootActivity.class.getName(), page.getComponent().getClassName());
            org.junit.Assert.assertEquals("https://localhost/checkin/LH2030", page.getStringExtra("URL"));
            card.performClick();
            android.content.Intent item = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
            android.app.Activity flight = org.robolectric.Robolectric.buildActivity(
                    com.welderel.ui.activities.singlepane.ItemViewRootActivity.class, item).setup().get();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            android.view.View seat = flight.findViewById(R.id.flight_seat_value);
            assertTrue(seat.isShown() && seat.getHeight() > 0 && TAHomeStartTest.showsText(seat, "3C"));
        } finally {
            trips.stop();
        }
    }

    /**
     * A flight in the air (trips/flight-in-air.xml, off an hour ago, landing in two): the home's time-to-landing card
     * shows the flight's origin and its plane on the progress bar, moved along with the flight's progress.
     */
    @Test
    public void flightInTheAirShowsTimeToLandingCard() throws Exception {
        TripsServer trips = new TripsServer("flight-in-air.xml");
        try {
            HomeActivity home = trips.startHome();
            TAHomeStartTest.waitFor(() -> home.findViewById(R.id.tta_departure_text) != null
                    && TAHomeStartTest.showsText(home.findViewById(R.id.tta_departure_text), "BER"));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            android.widget.ProgressBar bar = home.findViewById(R.id.tta_flight_progress_bar);
            android.view.View plane = home.findViewById(R.id.tta_flight_indication_img);
            assertTrue(bar.isShown() && bar.getWidth() > 0 && bar.getProgress() > 0 && bar.getProgress() < 100);
            assertTrue(plane.isShown() && plane.getWidth() > 0 && plane.getHeight() > 0);
            assertTrue(TAHomeStartTest.showsText(home.findViewById(R.id.tta_departure_text), "BER"));
            // The plane lies on the bar, past its start as far as the flight has gone.
            int[] onBar = new int[2];
            int[] atPlane = new int[2];
            bar.getLocationOnScreen(onBar);
            plane.getLocationOnScreen(atPlane);
            assertTrue(atPlane[0] > onBar[0] && atPlane[0] + plane.getWidth() <= onBar[0] + bar.getWidth());
            assertTrue(atPlane[1] < onBar[1] + bar.getHeight() && atPlane[1] + plane.getHeight() > onBar[1]);
        } finally {
            trips.stop();
        }
    }

    /**
     * A trip with nights and no hotel (trips/missing-hotel.xml): the home's missing-hotel card shows the hotels
     * served for the trip's city, and a hotel's picture opens its details.
     */
    @Test
    public void missingHotelCardShowsServedHotelsThatOpen() throws Exception {
        // The card's hotel search goes to the node or the classic address, as the hotel-booking flag leaves it.
        TripsServer trips = new TripsServer("missing-hotel.xml").answer("/gateway/hotel-booking/searchHotels", "/trips/hotels.json")
                .answer("/search?", "/trips/hotels.json");
        try {
            // As the client configuration leaves it: hotel booking with the CWT tool.
            com.galletix.model.modellogic.BookingToolRules.applyBookingState(com.galletix.model.ModelsHub.getInstance().getSharedData(),
                    null, true, true, true, false, false, "cwt", null);
            HomeActivity home = trips.startHome();
            android.view.View cards = home.findViewById(R.id.cards_scroll_view);
            TAHomeStartTest.waitFor(() -> TAHomeStartTest.showsText(cards, "Hotel Marais"));
            android.view.ViewGroup hotels = home.findViewById(R.id.mac_parallax_container);
            assertTrue(hotels.isShown() && hotels.getHeight() > 0);
            android.view.View lumiere = null;
            for (int i = 0; i < hotels.getChildCount(); i++) {
                if (TAHomeStartTest.showsText(hotels.getChildAt(i), "Hotel Lumiere")) {
                    lumiere = hotels.getChildAt(i).findViewById(R.id.mac_parallax_img);
                }
            }
            assertTrue(lumiere.isShown() && lumiere.getHeight() > 0);
            lumiere.performClick();
            android.content.Intent details = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
            org.junit.Assert.assertEquals(hotel.ui.HotelDetailsCwtActivity.class.getName(), details.getComponent().getClassName());
            org.junit.Assert.assertEquals("Hotel Lumiere", com.welderel.hotelbooking.HotelBookingIntents
                    .getResultItemWrapper(details, hotel.pojo.data.CwtHotelResultItemWrapper.class).getResult().getName());
        } finally {
            trips.stop();
        }
    }
}
