/*
 * Robolectric tests of the travel arranger's home, with static helpers that other tests reuse.
 * serveArrangees installs a MockWebServer dispatcher for the arrangees and trips-search paths, and
 * arranger() logs in a telneTia user. The tests then build HomeActivity and follow the arrangee
 * cards into the daily plan, the traveler's trips, an item view, the share screen and the drawer's
 * switch row. Responses arrive from the server's threads, so waitFor idles the main looper until a
 * view condition holds, and row binds rows detached from the list. share() reads the POST the
 * share screen sends back to the same server.
 */
package com.welderel.telnetia.optimization.ui_update.screens.travelersList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.welderel.databinding.CardSwitchItemBinding;
import com.welderel.drawer.DrawerRowsStartTest;
import com.welderel.ui.fragments.CWTHomeFragment;
import com.welderel.telnetia.ui.TAShareTripActivity;
import com.welderel.telnetia.ui.TripsApiDailyPlanActivity;
import com.welderel.telnetia.ui.TripsApiTripsActivity;
import com.welderel.tripsapi.ui.TripsApiSegmentsActivity;
import androidx.databinding.DataBindingUtil;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.welderel.sharetrip.viewtrips.RealTabHost;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.cwttogo.LocalHttpsServer;
import com.welderel.ui.NavigationHelper;
import com.utils.common.app.SettingsManager;
import com.welderel.ui.activities.ContactCounslerActivity;
import com.welderel.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A travel arranger's home: HomeActivity opens the arranger's list, which loads the arrangees from
 * the server and shows a card per traveler.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TAHomeStartTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and dispatcher.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    /** Serves the arrangees list; every other call of the home gets a 404. */
    public static MockWebServer serveArrangees(MockWebServer server) throws Exception {
        // Public so other tests, such as the search test, can reuse it. The default trips body is
        // the trips_search.json fixture passed through HomeStartTest.dated, the same text other
        // tests rewrite before serving.
        return serveArrangees(server, com.galletix.cwttogo.HomeStartTest.dated("/telnetia/trips_search.json"));
    }

    /** As above, with {@code trips} as the travelers' trips. */
    private static MockWebServer serveArrangees(MockWebServer server, String trips) throws Exception {
        // Both fixtures are read once, before the dispatcher is installed, so every matching
        // request gets the same body. A missing resource makes getResourceAsStream return null,
        // and this read then throws.
        InputStream in = TAHomeStartTest.class.getResourceAsStream("/telnetia/arrangees.json");
        String arrangees = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths are matched by prefix, so query strings after the arrangees or search path
                // still get the fixture.
                if (request.getPath().startsWith("/travel-arranger/v1/arrangees")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(arrangees);
                }
                if (request.getPath().startsWith("/trips/v3/search")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(trips);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        return LocalHttpsServer.start(server);
    }

    /**
     * Starts the session for a user whose only role is telneTia and returns what
     * LoggedInSession.start returns. The tests call it after serveArrangees and before the home is
     * built.
     */
    public static User arranger() {
        User user = new User();
        user.roles = Collections.singletonList("telneTia");
        return LoggedInSession.start(user);
    }

    /** Idles the main looper until {@code done} holds, for up to a minute of this machine's time (a loaded one answers late). */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        // The condition is checked before each round, so one that already holds returns at once.
        // When the 60000 ms deadline passes the loop just ends, so callers assert afterwards. Each
        // round sleeps 50 ms of real time for background threads, then runs 100 ms of main looper
        // time, so a minute is at most about 1200 rounds.
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // waitFor declares no checked exception, so an interrupt fails the test as an
                // AssertionError.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static boolean showsText(android.view.View view, String text) {
        // Matches substrings depth-first and stops at the first hit, so a title is found inside a
        // longer line. A null view is neither a TextView nor a ViewGroup and gives false.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first row as the list binds it (the list may have no height to lay rows out in). */
    public static android.view.View firstRow(RecyclerView list) {
        return row(list, 0);
    }

    /** The row at {@code position} as the list binds it. */
    private static android.view.View row(RecyclerView list, int position) {
        // Creates and binds a holder detached from the list, so it needs no layout pass or
        // attached children. Each call binds a new holder, and nothing is added to the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // Pending bindings run now so the text is in the views before callers read it. The row
        // layout must be data-bound, because getBinding gives null otherwise and this line throws.
        androidx.databinding.DataBindingUtil.getBinding(holder.itemView).executePendingBindings();
        return holder.itemView;
    }

    /** Three travelers are listed; each card, scrolled to, is tapped with a size and opens its traveler's trip. */
    @Test
    public void arrangerHomeListsTravelersAndEachCardOpensItsTrip() throws Exception {
        serveArrangees(server);
        arranger();
        // An ISOS-eligible arranger gets the assistance button.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setEligibleIsos(true);
        Intent intent = NavigationHelper.buildIntent("HOME", Intent.FLAG_ACTIVITY_NEW_TASK, null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Idling runs the main looper's queued work before the content frame is read.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The failure message is the shown fragment's toString, or "null" when none is shown.
        assertTrue(String.valueOf(shown), shown instanceof TAHomeFragment);
        View assistance = shown.requireView().findViewById(R.id.btn_click_to_call);
        // isShown together with a nonzero height checks that the button is laid out and visible,
        // not just inflated; the same pair guards every tap below.
        assertTrue(assistance.isShown() && assistance.getHeight() > 0);
        assistance.performClick();
        // getNextStartedActivity takes the intent off the home shadow's queue, so each check reads
        // the start made by its own tap.
        assertEquals(ContactCounslerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        RecyclerView list = shown.requireView().findViewById(R.id.recycler_traveler_List);
        // The adapter fills only after the arrangees response arrives, so the count is polled
        // first.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        // The name and upcoming trip title for each position, in the list's default order.
        String[][] travelers = {{"Ada Byron", "Rome offsite"}, {"Carl Abbot", "Oslo audit"}, {"Grace Hopper", "Lisbon summit"}};
        for (int i = 0; i < travelers.length; i++) {
            int position = i;
            // Scrolling and then waiting for the holder checks the row the list really lays out;
            // findViewHolderForAdapterPosition stays null until that position is laid out.
            list.scrollToPosition(position);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                    && showsText(list.findViewHolderForAdapterPosition(position).itemView, travelers[position][1]));
            CardSwitchItemBinding card = (CardSwitchItemBinding) DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(i).itemView);
            assertTrue(showsText(card.getRoot(), travelers[i][0]));
            // The list, pulled to refresh, takes the screen's free height: a whole card shows in it.
            assertTrue(list.getParent() == home.findViewById(R.id.travel_arranger_swipe_refresh_layout) && list.getHeight() >= card.getRoot().getHeight());
            // rightInclude is the card's trip row; its tap must start the daily plan titled with
            // that trip.
            View tripRow = card.rightInclude.getRoot();
            assertTrue(tripRow.isShown() && tripRow.getHeight() > 0);
            tripRow.performClick();
            Intent plan = shadowOf(home).getNextStartedActivity();
            assertEquals(TripsApiDailyPlanActivity.class.getName(), plan.getComponent().getClassName());
            // The plan's action bar title extra carries the trip title, which ties each tap to its
            // own row.
            assertEquals(travelers[i][1], plan.getStringExtra("actionbar_title_key"));
        }
    }

    /** A traveler whose only trip has ended is listed without a trip, after the travelers with upcoming trips. */
    @Test
    public void travelerWithEndedTripIsListed() throws Exception {
        // Dates are taken in UTC, and only values followed by T, the time part, are rewritten. For
        // example, a stay from today+10 to today+12 becomes today-12 to today-10.
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        // Carl Abbot's Oslo audit ended ten days ago.
        String trips = com.galletix.cwttogo.HomeStartTest.dated("/telnetia/trips_search.json")
                .replace(today.plusDays(10) + "T", today.minusDays(12) + "T").replace(today.plusDays(12) + "T", today.minusDays(10) + "T");
        serveArrangees(server, trips);
        arranger();
        // A fresh start: no travelers list kept from an earlier home.
        com.welderel.telnetia.optimization.UiStateHolder.setState(new com.welderel.telnetia.optimization.ui_update.views.TravelersListState());
        // There is no idle here; waitFor below runs the looper until the list is filled.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, NavigationHelper.buildIntent("HOME", Intent.FLAG_ACTIVITY_NEW_TASK, null)).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_traveler_List);
        // The test waits on the third row as well as the count. The traveler with the ended trip
        // moves from second place, as in the first test, to last. row() binds detached rows, so
        // this works before the list lays them out.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && showsText(row(list, 2), "Carl Abbot"));
        // Travelers with an upcoming trip come first.
        assertTrue(showsText(row(list, 0), "Rome offsite"));
        assertTrue(showsText(row(list, 1), "Lisbon summit"));
        assertTrue(showsText(row(list, 2), "Carl Abbot") && !showsText(row(list, 2), "Oslo audit"));
    }

    /** The card's trip row opens the traveler's upcoming trip, its view-all row the traveler's trips; the trip's share sends it to two addresses. */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
    public void travelerCardRowsOpenTripsAndDailyPlan() throws Exception {
        serveArrangees(server);
        arranger();
        Intent intent = NavigationHelper.buildIntent("HOME", Intent.FLAG_ACTIVITY_NEW_TASK, null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.recycler_traveler_List);
        // firstRow checks the bound data, and getChildCount makes sure an attached child exists
        // for getChildAt(0) to read.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && showsText(firstRow(list), "Rome offsite") && list.getChildCount() > 0);
        CardSwitchItemBinding card = (CardSwitchItemBinding) DataBindingUtil.getBinding(list.getChildAt(0));
        // Pending bindings run so the included rows show their bound text before it is read.
        card.executePendingBindings();
        assertTrue(showsText(card.rightInclude.getRoot(), "Rome offsite"));
        assertTrue(showsText(card.bottomInclude.getRoot(), "View all trips"));

        // The trip row opens the traveler's upcoming trip in the arranger's daily plan.
        assertTrue(card.rightInclude.getRoot().isShown() && card.rightInclude.getRoot().getHeight() > 0);
        card.rightInclude.getRoot().performClick();
        Intent planIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(TripsApiDailyPlanActivity.class.getName(), planIntent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the plan is built from
        // the captured intent.
        Activity plan = Robolectric.buildActivity(TripsApiDailyPlanActivity.class, planIntent).setup().get();
        // Two seconds of looper time let the plan's delayed posts run before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(showsText(plan.getWindow().getDecorView(), "Rome offsite"));
        assertTrue(showsText(plan.getWindow().getDecorView(), "Ada Byron"));
        // The trip's served hotel stay is listed in the plan.
        waitFor(() -> showsText(plan.getWindow().getDecorView(), "Hotel Artemide"));
        // Asserted again because waitFor ends silently at its deadline.
        assertTrue(showsText(plan.getWindow().getDecorView(), "Hotel Artemide"));

        // The view-all row opens the traveler's trips.
        assertTrue(card.bottomInclude.getRoot().isShown() && card.bottomInclude.getRoot().getHeight() > 0);
        card.bottomInclude.getRoot().performClick();
        Intent tripsIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TripsApiTripsActivity.class.getName(), tripsIntent.getComponent().getClassName());
        Activity trips = Robolectric.buildActivity(TripsApiTripsActivity.class, tripsIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(showsText(trips.getWindow().getDecorView(), "Ada Byron"));
        // The traveler's served trip is listed under upcoming, with its destination.
        RecyclerView upcoming = trips.findViewById(R.id.trips_recycler_view);
        waitFor(() -> showsText(upcoming, "Rome offsite"));
        // The list must also be visible and have a height, not only contain the text.
        assertTrue(upcoming.isShown() && upcoming.getHeight() > 0);
        assertTrue(showsText(upcoming, "Rome offsite"));
        assertTrue(showsText(upcoming, "Rome, Italy"));

        // The plan's share control opens the arranger's share screen, whose share sends the trip to the two typed addresses.
        View share = plan.findViewById(R.id.share_travel_arranger);
        assertTrue(share.isShown() && share.getHeight() > 0);
        share.performClick();
        // share() first asserts that the plan's next started activity is the arranger's share
        // screen.
        String sent = share(shadowOf(plan).getNextStartedActivity());
        // A null body means no share request reached the server within the minute that share()
        // waits; the message then shows it.
        assertTrue(sent, sent != null && sent.contains("\"anna@example.com\"") && sent.contains("\"carol@example.com\""));
        // A whole-trip share carries shareType TRIP with the served trip id and no item field.
        assertTrue(sent, sent.contains("\"shareType\":\"TRIP\"") && sent.contains("\"tripId\":\"T-77\"") && !sent.contains("\"item\""));
    }

    /** The daily plan's hotel opens its item view, whose share sends that hotel alone. */
    @Test
    public void dailyPlanHotelShareSendsTheHotel() throws Exception {
        serveArrangees(server);
        arranger();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, NavigationHelper.buildIntent("HOME", Intent.FLAG_ACTIVITY_NEW_TASK, null)).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_traveler_List);
        waitFor(() -> list.getChildCount() > 0 && showsText(list.getChildAt(0), "Rome offsite"));
        View tripRow = ((CardSwitchItemBinding) DataBindingUtil.getBinding(list.getChildAt(0))).rightInclude.getRoot();
        assertTrue(tripRow.isShown() && tripRow.getHeight() > 0);
        tripRow.performClick();
        Activity plan = Robolectric.buildActivity(TripsApiDailyPlanActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        android.widget.ListView rows = plan.findViewById(R.id.dailyplan_list);
        waitFor(() -> showsText(rows, "Hotel Artemide"));
        // position counts attached children, not adapter rows: getChildAt indexes only the rows on
        // screen.
        int position = 0;
        while (!showsText(rows.getChildAt(position), "Hotel Artemide")) {
            position++;
        }
        View hotel = rows.getChildAt(position);
        assertTrue(hotel.isShown() && hotel.getHeight() > 0);
        // performItemClick wants an adapter position, so the first visible position is added. For
        // example, with the list scrolled so the first visible row is 2, child 1 is adapter row 3.
        rows.performItemClick(hotel, rows.getFirstVisiblePosition() + position, 0);
        // The item view is built from the intent the plan's click started.
        Activity item = Robolectric.buildActivity(TripsApiSegmentsActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(item.getWindow().getDecorView(), "Hotel Artemide"));
        View share = item.findViewById(R.id.share_travel_arranger);
        assertTrue(share.isShown() && share.getHeight() > 0);
        share.performClick();
        String sent = share(shadowOf(item).getNextStartedActivity());
        // An item share names the trip and an item of type HOTEL, unlike the whole-trip share.
        assertTrue(sent, sent.contains("\"shareType\":\"ITEM\"") && sent.contains("\"tripId\":\"T-77\"") && sent.contains("\"type\":\"HOTEL\""));
    }

    /** The daily plan lists the trip's flight, its number given with a leading zero read in decimal, and car pick-up. */
    @Test
    public void dailyPlanListsFlightAndCar() throws Exception {
        // LocalDate.toString gives yyyy-MM-dd, here five days ahead in UTC, so both inserted
        // segments fall on one upcoming day.
        String day = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(5).toString();
        // Each replace inserts new entries at the head of an existing array: a flight indexed 2
        // and a car indexed 3, then two SEGMENT_START timeline events whose referenceIndex names
        // the same type and index.
        String trips = com.galletix.cwttogo.HomeStartTest.dated("/telnetia/trips_search.json")
                .replace("\"segments\": [", "\"segments\": [{\"typeDescription\": \"air\", \"index\": 2, \"tripId\": \"T-77\", \"beginTimestamp\": \""
                        + day + "T08:00:00\", \"endTimestamp\": \"" + day + "T10:00:00\", \"air\": {\"carrier\": {\"code\": \"AZ\", \"flightNumber\": \"0123\"}, "
                        + "\"beginAirportCode\": \"LIN\", \"endAirportCode\": \"FCO\"}}, {\"typeDescription\": \"car\", \"index\": 3, \"tripId\": \"T-77\", "
                        + "\"beginTimestamp\": \"" + day + "T11:00:00\", \"endTimestamp\": \"" + day + "T12:00:00\", \"vendor\": {\"name\": \"Hertz\"}, \"startLocation\": {\"name\": \"Fiumicino\"}}, ")
                .replace("\"timelineDisplayEvents\": [", "\"timelineDisplayEvents\": [{\"type\": \"SEGMENT_START\", \"startDateTime\": \""
                        + day + "T08:00:00\", \"referenceIndex\": {\"type\": \"air\", \"index\": 2}}, {\"type\": \"SEGMENT_START\", \"startDateTime\": \""
                        + day + "T11:00:00\", \"referenceIndex\": {\"type\": \"car\", \"index\": 3}}, ");
        serveArrangees(server, trips);
        arranger();
        // Reset as in the ended-trip test before the home is built.
        com.welderel.telnetia.optimization.UiStateHolder.setState(new com.welderel.telnetia.optimization.ui_update.views.TravelersListState());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, NavigationHelper.buildIntent("HOME", Intent.FLAG_ACTIVITY_NEW_TASK, null)).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_traveler_List);
        waitFor(() -> list.getChildCount() > 0 && showsText(list.getChildAt(0), "Rome offsite"));
        View tripRow = ((CardSwitchItemBinding) DataBindingUtil.getBinding(list.getChildAt(0))).rightInclude.getRoot();
        assertTrue(tripRow.isShown() && tripRow.getHeight() > 0);
        tripRow.performClick();
        Activity plan = Robolectric.buildActivity(TripsApiDailyPlanActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        android.widget.ListView rows = plan.findViewById(R.id.dailyplan_list);
        // Waits on the car's pick-up place, whose event starts after the flight's.
        waitFor(() -> showsText(rows, "Fiumicino"));
        // Flight number 0123 must show as 123; an octal reading would give 83.
        assertTrue(showsText(rows, "AZ 123 LIN FCO") && showsText(rows, "Fiumicino"));
    }

    /** Types two addresses on the arranger's share screen that {@code intent} opens, taps share and returns the request sent. */
    private String share(Intent intent) throws Exception {
        assertEquals(TAShareTripActivity.class.getName(), intent.getComponent().getClassName());
        Activity shareScreen = Robolectric.buildActivity(TAShareTripActivity.class, intent).setup().get();
        // Idling runs the share screen's startup work before the contact field is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) shareScreen.findViewById(R.id.retv_contact)).setText("anna@example.com, carol@example.com");
        View send = shareScreen.findViewById(R.id.action_share);
        assertTrue(send.isShown() && send.getHeight() > 0);
        send.performClick();
        String sent = null;
        // Each round idles the looper, then waits up to 100 ms for a recorded request. Other
        // requests, such as the arrangees and trips GETs, are taken and dropped. After a minute
        // without the share POST, the result is null.
        for (long end = System.currentTimeMillis() + 60000; sent == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = server.takeRequest(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (request != null && "POST".equals(request.getMethod()) && request.getPath().startsWith("/trips/v3/share")) {
                // readUtf8 consumes the recorded body, so it is read once.
                sent = request.getBody().readUtf8();
            }
        }
        return sent;
    }

    /** From the splash, the drawer's switch row takes an arranger to the personal home and back. */
    @Test
    public void drawerSwitchRowTogglesPersonalAndArrangerHomes() throws Exception {
        serveArrangees(server);
        arranger();
        // DrawerRowsStartTest.home builds the home; with the arranger session, it must show the
        // arranger's fragment.
        HomeActivity home = DrawerRowsStartTest.home();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TAHomeFragment);

        // The label is the text the switch row must read before its tap, so it also checks which
        // way the switch goes.
        switchHomes(home, R.string.home_screen_switch_view_to_personal_view);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CWTHomeFragment);

        switchHomes(home, R.string.home_screen_switch_view_to_travel_arranger);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TAHomeFragment);
    }

    /** Opens the drawer with the shown home's menu button and taps the switch row, which reads {@code label}. */
    private static void switchHomes(HomeActivity home, int label) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The menu button is looked up in whichever fragment is shown, since each home has its
        // own.
        View menu = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView().findViewById(R.id.btn_menu_drawer);
        assertTrue(menu.isShown() && menu.getHeight() > 0);
        menu.performClick();
        DrawerRowsStartTest.slide(drawer);
        View row = home.findViewById(R.id.switch_home_screen_fragment);
        assertTrue(row.isShown() && row.getHeight() > 0);
        // The row's text view must read the expected label, so a row that offers the wrong switch
        // fails here.
        assertEquals(home.getString(label), ((TextView) home.findViewById(R.id.switch_home_screen_fragment_text_view)).getText().toString());
        row.performClick();
        // slide runs again after the tap, as it did after opening, before the caller checks the
        // shown fragment.
        DrawerRowsStartTest.slide(drawer);
    }
}
