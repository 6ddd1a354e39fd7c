/*
 * Follows a past trip from the booking lobby to both rebook searches. The dispatcher serves
 * past-trip XML, rebook cards for trip 5001, an airport lookup that echoes the queried code and
 * hotel results, and it records each hotel search path. Once the home has synced one past trip and
 * the flags and booking state are set, the lobby's rebook cell opens the past trips list, whose
 * trip row opens the details. pickDates then answers each card's date picker: the flight card
 * leads through the cabin class screen to the flight search and the hotel card to the hotel
 * search. tap drains the main looper after each click, so the caller can read the activity it
 * started next.
 */
package com.welderel.sharetrip.viewtrips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.HomeStartTest;
import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.galletix.model.modellogic.BookingToolRules;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.Permissions;
import com.google.gson.Gson;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.android.LDClient;
import com.welderel.PastTripsManager;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.sharetrip.cabinclass.CabinClassRootActivity;
import com.welderel.sharetrip.detailtrip.TripDetailRootActivity;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.singlepane.BookTripLobbyActivity;
import com.welderel.ui.activities.singlepane.BookTripLobbyStartTest;
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.ui.DorroVikFlowActivity;
import hotel.results.ui.HotelResultsCwtActivity;
import hotel.utils.HotelUtils;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * With rebooking on and a past trip held (the home's start syncs it), the booking lobby's rebook cell
 * lists the past trip in view; its tap opens the trip, whose served rebook cards, each tapped with new
 * dates picked, start the flight search on the trip's route and times and the hotel search on its hotel.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class RebookTripStartTest {

    // JUnit makes a new instance for each test, so the server is fresh per run and closed by stop.
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void lobbyRebookCellRebooksPastTrip() throws Exception {
        String pastTrips = HomeStartTest.dated("/rebook/past-trips.xml");
        String cards = HomeStartTest.dated("/rebook/cards.json");
        // The hotel results are read raw as UTF-8 without the dated helper; only the past trips
        // and the cards go through it.
        String results = new String(getClass().getResourceAsStream("/hotel/search.json").readAllBytes(), StandardCharsets.UTF_8);
        // CopyOnWriteArrayList because the dispatcher adds from the server's thread while the test
        // thread reads it inside waitFor.
        List<String> searches = new CopyOnWriteArrayList<>();
        HomeActivity home = HomeStartTest.startHomeWithTrips(server, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The past skeleton and the lookup by id get the same XML, so the row the list
                // shows and the trip the details load come from one fixture.
                if (path.startsWith("/li-web-services/get-past-itineraries-skeleton") || path.startsWith("/li-web-services/get-itinerary-by-id")) {
                    return new MockResponse().setHeader("Content-Type", "text/xml").setBody(pastTrips);
                }
                // Cards are only served for trip 5001, so a details screen for any other trip
                // would get a 404 and show no cards.
                if (path.startsWith("/rebook/v4/cards?tripId=5001")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(cards);
                }
                if (path.startsWith("/places/v1.0/autocomplete/flights/airports?queryString=")) {
                    // The code after the first '=' is echoed back as both the code and the name.
                    // For example, queryString=LHR returns an airport LHR named LHR, so the flight
                    // request keeps the codes from the card.
                    String code = path.substring(path.indexOf('=') + 1);
                    return new MockResponse().setHeader("Content-Type", "application/json")
                            .setBody("{\"airports\": [{\"code\": \"" + code + "\", \"name\": \"" + code + "\"}]}");
                }
                if (path.startsWith("/mobile-web/booking/hotels")) {
                    // Each hotel search path is recorded with its query string, so the search
                    // parameters can be checked later.
                    searches.add(path);
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(results);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // The user's users answer allows hotel booking.
        TelneTiaController.getInstance().getCurrentUser().setPermissions(new Gson().fromJson("{\"hotel\":{\"booking\":true}}", Permissions.class));
        // Waits until the home's start has stored exactly one past trip; the flag and booking
        // state are set only after this.
        TAHomeStartTest.waitFor(() -> PastTripsManager.getInstance().getPastTrips().size() == 1);
        ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient()).setFlagValue("android-rebook-previous-trip", LDValue.of(true));
        // As the company's client configuration leaves it: hotel and flight booking with the CWT tool.
        BookingToolRules.applyBookingState(ModelsHub.getInstance().getSharedData(), null,
                true, true, false, false, false, "cwt", null);
        // Drains the looper so the flag and booking changes are taken up before the lobby opens.
        shadowOf(Looper.getMainLooper()).idle();

        // The lobby as the home's book button opens it (CWTHomeFragment.openTripLobby).
        Bundle extras = new Bundle();
        // The arrangee extras are built from the current user held by the model hub, as the lobby
        // expects to receive them.
        HotelUtils.putArrangeeExtras(extras, (UserInfo) ModelsHub.getInstance().getUserLiveData().getValue());
        NavigationHelper.operateNavigationWithExtras(home, "BOOK_TRIP_LOBBY", false, extras);
        BookTripLobbyActivity lobby = Robolectric.buildActivity(BookTripLobbyActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        // A full second of looper time lets the lobby build its cells before one is searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The cell is found by its rebook label text rather than by a view id; a null means the
        // lobby showed no rebook cell.
        View rebook = BookTripLobbyStartTest.findCell(lobby.findViewById(R.id.content_frame), lobby.getString(R.string.rebook_from_p));
        assertNotNull(rebook);
        tap(rebook);

        // The trips list opens on the past trips, the trip in view below its year.
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The rebook cell starts the list through the application, so the application's shadow
        // holds the intent.
        assertEquals(ItineraryViewRootActivity.class.getName(), list.getComponent().getClassName());
        ItineraryViewRootActivity trips = Robolectric.buildActivity(ItineraryViewRootActivity.class, list).setup().visible().get();
        RecyclerView past = trips.findViewById(R.id.past_trips_recycler_view);
        TAHomeStartTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Two children are expected, the year header and the trip row, which is why the row is
            // read at index 1.
            return past.getAdapter() != null && past.getChildCount() == 2;
        });
        assertEquals(2, past.getChildCount());
        View row = past.getChildAt(1);
        assertTrue(TAHomeStartTest.showsText(row, "London client visit"));
        tap(row);

        // The past trip's details show its served rebook cards, the flight first.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TripDetailRootActivity.class.getName(), details.getComponent().getClassName());
        TripDetailRootActivity trip = Robolectric.buildActivity(TripDetailRootActivity.class, details).setup().visible().get();
        // The lookup is scoped to llRebookTrips because rvJoinOrRebookTrip is the same id the join
        // section uses; this picks the rebook copy.
        RecyclerView rebookCards = trip.findViewById(R.id.llRebookTrips).findViewById(R.id.rvJoinOrRebookTrip);
        TAHomeStartTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return rebookCards.getAdapter() != null && rebookCards.getChildCount() > 0;
        });
        // The count comes from the adapter because the second card may lie off screen; it is
        // scrolled into view further down.
        assertEquals(2, rebookCards.getAdapter().getItemCount());
        assertTrue(TAHomeStartTest.showsText(rebookCards.getChildAt(0), "London - New York"));
        // One day is 86,400,000 ms, so a run on day D picks a departure on D+10 and a return on
        // D+12.
        long day = 24L * 3600 * 1000;
        long leave = System.currentTimeMillis() + 10 * day;
        long back = System.currentTimeMillis() + 12 * day;
        // Only calendar days are compared, formatted in the US locale so the date pattern always
        // gives ASCII digits.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // The flight card's Book, dates picked: the cabin class screen (economy alone, so no choice)
        // looks up both airports and starts the flight search on the trip's route and times.
        pickDates(trip, rebookCards.getChildAt(0), leave, back);
        Intent cabin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CabinClassRootActivity.class.getName(), cabin.getComponent().getClassName());
        Robolectric.buildActivity(CabinClassRootActivity.class, cabin).setup().visible();
        // A one-slot array lets the polling lambda store the intent it finds.
        Intent[] flights = new Intent[1];
        TAHomeStartTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // A screen below may have asked for the location permission meanwhile: the flight search is looked for.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && DorroVikFlowActivity.class.getName().equals(next.getComponent().getClassName())) {
                    flights[0] = next;
                }
            }
            return flights[0] != null;
        });
        assertNotNull(flights[0]);
        assertEquals(DorroVikFlowActivity.class.getName(), flights[0].getComponent().getClassName());
        // The flight request travels as an object extra under KEY_FLIGHT_REQUEST and is read back
        // through ExtrasHelper.
        FlightRequest request = (FlightRequest) ExtrasHelper.getObject(flights[0], "KEY_FLIGHT_REQUEST", FlightRequest.class);
        assertEquals("LHR", request.getDepartureAirport().getCode());
        assertEquals("JFK", request.getArrivalAirport().getCode());
        // The picked day is joined with the time from the trip, so the departure must read "D+10
        // 08:00" and the return "D+12 18:00".
        assertEquals(iso.format(leave) + " 08:00", iso.format(request.getDepartureDate()) + " " + request.getDepartureArrivalTime());
        assertEquals(iso.format(back) + " 18:00", iso.format(request.getReturnDate()) + " " + request.getReturnDepartureArrivalTime());

        // Back on the trip, the hotel card beside it: the hotel search runs on the trip's hotel and place.
        rebookCards.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        View hotelCard = rebookCards.getLayoutManager().findViewByPosition(1);
        assertTrue(TAHomeStartTest.showsText(hotelCard, "The Savoy"));
        pickDates(trip, hotelCard, leave, back);
        // The hotel card's picker answer starts the results screen through the application, so the
        // intent is read from its shadow.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotelResultsCwtActivity.class.getName(), search.getComponent().getClassName());
        // Only creating the results screen sends the hotel search, which the dispatcher then
        // records.
        Robolectric.buildActivity(HotelResultsCwtActivity.class, search).setup().get();
        TAHomeStartTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !searches.isEmpty();
        });
        assertFalse(searches.isEmpty());
        // Only the first recorded search is checked for the hotel id, the coordinates and check-in
        // and check-out on the two picked days.
        String sent = searches.get(0);
        assertTrue(sent, sent.contains("hotelId=SAVOY"));
        assertTrue(sent, sent.contains("latitude=51.51") && sent.contains("longitude=-0.12"));
        assertTrue(sent, sent.contains("checkInDate=" + iso.format(leave)) && sent.contains("checkOutDate=" + iso.format(back)));
    }

    /** Taps the card's Book, which opens the range picker, and answers it with the two dates. */
    private static void pickDates(TripDetailRootActivity trip, View card, long first, long second) {
        TextView book = card.findViewById(R.id.tvBook);
        // Checks the label is the book string before tapping, so the tap lands on the card's
        // booking action.
        assertEquals(trip.getString(R.string.book), book.getText().toString());
        tap(book);
        // Takes the for-result record, whose intent identifies the request when the answer is
        // delivered.
        ShadowActivity.IntentForResult picker = shadowOf(trip).getNextStartedActivityForResult();
        assertEquals(DatePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker also stands last among the started activities: taken off here, so that the
        // next started activity read is the one its answer starts.
        assertEquals(DatePickerActivity.class.getName(), shadowOf(trip).getNextStartedActivity().getComponent().getClassName());
        // The answer uses result code 200, with both dates in milliseconds under the extras keys
        // the picker returns.
        shadowOf(trip).receiveResult(picker.intent, 200, new Intent()
                .putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", first)
                .putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", second));
    }

    /** Taps a control the user can reach: shown, with a size. */
    private static void tap(View control) {
        // The control's toString is the failure message, so a failed check names the control that
        // could not be reached.
        assertTrue(String.valueOf(control), control.isShown() && control.getHeight() > 0);
        control.performClick();
        // Idling after the click runs the posted work, so the activity the tap starts is recorded
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
