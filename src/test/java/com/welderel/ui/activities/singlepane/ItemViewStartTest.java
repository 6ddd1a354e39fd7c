package com.welderel.ui.activities.singlepane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.galletix.cwttogo.HomeStartTest;
import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.TripsServer;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.android.LDClient;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.ItineraryStore;
import com.welderel.utils.ItineraryItemKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A synced trip's segments open in the item view as the home's itinerary card opens them
 * (ItemViewRootActivity.putItemExtras with the trip, the segment's type and id, scheme 10); the trip's
 * daily plan as the upcoming-trips card opens it, whose alerts strip opens the trip's alerts, and the flight
 * view as the flight reminder does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ItemViewStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void itemViewShowsEachSegmentKind() throws Exception {
        String alerts = new String(getClass().getResourceAsStream("/travelalerts/trip-alerts.json").readAllBytes(), StandardCharsets.UTF_8);
        HomeStartTest.startHomeWithTrips(server, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/train/") ? new MockResponse().setHeader("Content-Type", "application/json").setBody(alerts)
                        : new MockResponse().setResponseCode(404);
            }
        });
        // Each page shows its served values with a size (the train's title is its operator and number).
        Object[][] kinds = {{2, "2001", "Lufthansa 400", "12A"}, {3, "3001", "Hotel Adlon", "ADLON77"}, {1, "4001", "Sixt", "SIXT55"},
                {6, "5001", "Berlin Hbf", "Deutsche Bahn ICE 1601"}};
        for (Object[] kind : kinds) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemViewRootActivity.class);
            ItemViewRootActivity.putItemExtras(intent, "1001", (Integer) kind[0], (String) kind[1], 10, false);
            intent.putExtra("ItemViewRootActivity.selected_item_raw_position", -1);
            Activity item = Robolectric.buildActivity(ItemViewRootActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue((String) kind[2], TAHomeStartTest.showsText(item.getWindow().getDecorView(), (String) kind[2]));
            assertTrue((String) kind[3], shown(item.getWindow().getDecorView(), (String) kind[3]));
            // The root shows its cancel only for a flight (its footer cancels the others) and holds no page's cancel copy.
            android.view.View swipe = item.findViewById(com.galletix.cwttogo.R.id.item_view_swipe_refresh_layout);
            android.view.ViewGroup root = (android.view.ViewGroup) swipe.getParent();
            assertTrue(kind[0].equals(2) || !root.findViewById(com.galletix.cwttogo.R.id.cancel_reservation_btn).isShown());
            for (int i = 0; i < root.getChildCount(); i++) {
                assertTrue(root.getChildAt(i) == swipe || root.getChildAt(i).findViewById(com.galletix.cwttogo.R.id.optional_item_view_cancel_btn) == null);
            }
            // The menu offers the edit entry of the item's own type alone.
            android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) item.findViewById(com.galletix.cwttogo.R.id.toolbar)).getMenu();
            for (int type = 1; type < EDITS.length; type++) {
                assertTrue(kind[2] + " " + type, EDITS[type] == 0 || menu.findItem(EDITS[type]).isVisible() == kind[0].equals(type));
            }
            if (kind[0].equals(2)) {
                // The page takes the screen's free height, in the swipe layout that a pull on it syncs through.
                android.view.View pager = item.findViewById(com.galletix.cwttogo.R.id.item_view_pager);
                assertTrue(pager.getParent() == swipe && pager.getHeight() > item.getWindow().getDecorView().getHeight() / 2);
                while (server.takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS) != null) {
                }
                pull(swipe);
                TAHomeStartTest.waitFor(() -> {
                    HomeStartTest.reportNetwork();
                    return server.getRequestCount() > 0 && synced();
                });
                assertTrue(synced);
            }
            if (kind[0].equals(3)) {
                // The hotel's map link opens the map.
                android.view.View map = item.findViewById(com.galletix.cwttogo.R.id.check_in_layout)
                        .findViewById(com.galletix.cwttogo.R.id.map_flight_item);
                assertTrue(map.isShown() && map.getHeight() > 0);
                map.performClick();
                assertTrue(shadowOf(item).getNextStartedActivity().getComponent().getClassName().endsWith("MapImplementationRootActivity"));
            }
        }

        // The daily plan, as the home's upcoming-trips card opens it (safety alerts on).
        ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient()).setFlagValue("safety-alerts-mobile", LDValue.of("inExperiment"));
        Intent plan = new Intent(RuntimeEnvironment.getApplication(), DailyPlanRootActivity.class);
        plan.putExtra("id", "1001");
        plan.putExtra("trip_title", "Berlin sales trip");
        plan.putExtra("scheme_key", 10);
        Activity daily = Robolectric.buildActivity(DailyPlanRootActivity.class, plan).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TAHomeStartTest.showsText(daily.getWindow().getDecorView(), "Berlin sales trip"));
        // The plan opens on the trip's first segment, the flight; the hotel's nights are listed after it.
        android.widget.ListView days = daily.findViewById(com.galletix.cwttogo.R.id.list_view);
        assertTrue(days.isShown() && TAHomeStartTest.showsText(days, "LH 400"));
        boolean hotel = false;
        boolean train = false;
        for (int i = days.getFirstVisiblePosition() + 1; i < days.getAdapter().getCount(); i++) {
            hotel |= TAHomeStartTest.showsText(days.getAdapter().getView(i, null, days), "Hotel Adlon");
            train |= TAHomeStartTest.showsText(days.getAdapter().getView(i, null, days), "Deutsche Bahn ICE 1601");
        }
        assertTrue(hotel);
        assertTrue(train);
        // The trip's alerts show on the plan's strip; its tap opens them.
        View strip = daily.findViewById(com.galletix.cwttogo.R.id.alerts_strip);
        TAHomeStartTest.waitFor(() -> strip.isShown() && strip.getHeight() > 0);
        assertTrue(strip.isShown() && strip.getHeight() > 0);
        strip.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("TravelAlertsMainActivity"));

        // The flight view, as the flight reminder notification opens it.
        Intent reminder = new Intent(RuntimeEnvironment.getApplication(), FlightViewRootActivity.class);
        reminder.setAction("com.welderel.ui.activities.singlepane.FlightViewRootActivity.ACTION_SHOW");
        ExtrasHelper.getExternalizable(reminder, "com.welderel.current_app.ItemBaseActivity.item_id",
                ItineraryItemKeys.keyForItem(ItineraryStore.FlightQueries.findItem("1001", "2001", 2)));
        Activity flight = Robolectric.buildActivity(FlightViewRootActivity.class, reminder).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TAHomeStartTest.showsText(flight.getWindow().getDecorView(), "Lufthansa 400"));
        assertTrue(TAHomeStartTest.showsText(flight.getWindow().getDecorView(), "Berlin Brandenburg Airport (BER)"));
    }

    /**
     * A US place with no name shows its city and state (here the car's pick-up), and a meeting with no
     * place opens with its place line and map entry hidden.
     */
    @Test
    public void itemViewShowsPlacesWithoutName() throws Exception {
        TripsServer trips = new TripsServer("item-locations.xml");
        try {
            trips.startHome();
            Activity car = openItem("1004", 1, "4004");
            TextView pickUp = car.findViewById(com.galletix.cwttogo.R.id.pick_up_layout)
                    .findViewById(com.galletix.cwttogo.R.id.next_item_location_time_second);
            assertTrue(pickUp.isShown() && pickUp.getHeight() > 0);
            assertEquals("Boston, MA", pickUp.getText().toString());

            Activity meeting = openItem("1004", 5, "7004");
            assertTrue(shown(meeting.getWindow().getDecorView(), "Client review"));
            View start = meeting.findViewById(com.galletix.cwttogo.R.id.meeting_start_layout);
            assertFalse(start.findViewById(com.galletix.cwttogo.R.id.next_item_location_time_second).isShown());
            assertFalse(start.findViewById(com.galletix.cwttogo.R.id.map_flight_item).isShown());
        } finally {
            trips.stop();
        }
    }

    /** A flight due within the day whose check-in page has no title: its check-in row says so. */
    @Test
    public void itemViewCheckInWithoutTitle() throws Exception {
        TripsServer trips = new TripsServer("flight-next.xml");
        try {
            trips.startHome();
            Activity next = openItem("1003", 2, "6001");
            TextView checkIn = next.findViewById(com.galletix.cwttogo.R.id.flight_checkin_title);
            assertTrue(checkIn.isShown() && checkIn.getHeight() > 0);
            assertTrue(checkIn.getText().toString(), checkIn.getText().toString()
                    .contains(next.getString(com.galletix.cwttogo.R.string.flight_checking_no_availability_text)));
            assertFalse(checkIn.getText().toString(), checkIn.getText().toString().contains("null"));
        } finally {
            trips.stop();
        }
    }

    /** A cancelled flight landing within the day shows no countdown to its arrival. */
    @Test
    public void itemViewCancelledFlightHasNoCountdown() throws Exception {
        TripsServer trips = new TripsServer("flight-cancelled.xml");
        try {
            trips.startHome();
            Activity flight = openItem("1005", 2, "6005");
            assertTrue(shown(flight.getWindow().getDecorView(), "Lufthansa 2030"));
            assertFalse(flight.findViewById(com.galletix.cwttogo.R.id.rel_card_timer_layout).isShown());
        } finally {
            trips.stop();
        }
    }

    /** Opens a segment of a trip as the home's itinerary card does. */
    private static Activity openItem(String trip, int type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemViewRootActivity.class);
        ItemViewRootActivity.putItemExtras(intent, trip, type, id, 10, false);
        intent.putExtra("ItemViewRootActivity.selected_item_raw_position", -1);
        Activity item = Robolectric.buildActivity(ItemViewRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return item;
    }

    /** The edit entries of the item view's menu by type id: car, flight, hotel, meeting, transportation. */
    private static final int[] EDITS = {0, com.galletix.cwttogo.R.id.action_edit_car_details, com.galletix.cwttogo.R.id.action_edit_flight_details,
            com.galletix.cwttogo.R.id.action_edit_hotel_details, 0, com.galletix.cwttogo.R.id.action_edit_meeting_details,
            com.galletix.cwttogo.R.id.action_edit_transportation_details};

    private boolean synced;

    /** Whether the requests served since the last call hold the itinerary sync. */
    private boolean synced() {
        try {
            for (okhttp3.mockwebserver.RecordedRequest r; (r = server.takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS)) != null; ) {
                synced |= r.getPath().startsWith("/li-web-services/syncItineraryService/");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return synced;
    }

    /**
     * Drags a finger down the view, as a pull to refresh does. Robolectric runs the spinner's settling
     * animation by itself, without the view's end callback that hands the refresh on: it is called here,
     * as the animation's last drawn frame does.
     */
    private static void pull(android.view.View view) {
        long start = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 4f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 176, android.view.MotionEvent.ACTION_UP, x, y + 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(org.robolectric.util.ReflectionHelpers.getField(view, "mCircleView"), "onAnimationEnd");
    }

    /** A text view holding {@code text} is on show with a size. */
    private static boolean shown(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return view.isShown() && view.getHeight() > 0;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shown(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
