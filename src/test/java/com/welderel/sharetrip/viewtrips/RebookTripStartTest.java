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
import com.welderel.sharetrip.detailtrip.TripDetailRootActivity;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.singlepane.BookTripLobbyActivity;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import hotel.results.ui.HotelResultsCwtActivity;
import hotel.utils.HotelUtils;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * With rebooking on and a past trip held (the home's start syncs it), the booking lobby's rebook cell
 * lists the past trip in view; its tap opens the trip, whose served rebook card, tapped with new dates
 * picked, starts the hotel search with the trip's hotel and place.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class RebookTripStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void lobbyRebookCellRebooksPastTripHotel() throws Exception {
        String pastTrips = HomeStartTest.dated("/rebook/past-trips.xml");
        String cards = HomeStartTest.dated("/rebook/cards.json");
        String results = new String(getClass().getResourceAsStream("/hotel/search.json").readAllBytes(), StandardCharsets.UTF_8);
        List<String> searches = new CopyOnWriteArrayList<>();
        HomeActivity home = HomeStartTest.startHomeWithTrips(server, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/li-web-services/get-past-itineraries-skeleton") || path.startsWith("/li-web-services/get-itinerary-by-id")) {
                    return new MockResponse().setHeader("Content-Type", "text/xml").setBody(pastTrips);
                }
                if (path.startsWith("/rebook/v4/cards?tripId=5001")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(cards);
                }
                if (path.startsWith("/mobile-web/booking/hotels")) {
                    searches.add(path);
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(results);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // The user's users answer allows hotel booking.
        TelneTiaController.getInstance().getCurrentUser().setPermissions(new Gson().fromJson("{\"hotel\":{\"booking\":true}}", Permissions.class));
        TAHomeStartTest.waitFor(() -> PastTripsManager.getInstance().getPastTrips().size() == 1);
        ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient()).setFlagValue("android-rebook-previous-trip", LDValue.of(true));
        // As the company's client configuration leaves it: hotel booking with the CWT tool.
        BookingToolRules.applyBookingState(ModelsHub.getInstance().getSharedData(), null,
                true, false, false, false, false, "cwt", null);
        shadowOf(Looper.getMainLooper()).idle();

        // The lobby as the home's book button opens it (CWTHomeFragment.openTripLobby).
        Bundle extras = new Bundle();
        HotelUtils.putArrangeeExtras(extras, (UserInfo) ModelsHub.getInstance().getUserLiveData().getValue());
        NavigationHelper.operateNavigationWithExtras(home, "BOOK_TRIP_LOBBY", false, extras);
        BookTripLobbyActivity lobby = Robolectric.buildActivity(BookTripLobbyActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View rebook = findCell(lobby.findViewById(R.id.content_frame), lobby.getString(R.string.rebook_from_p));
        assertNotNull(rebook);
        tap(rebook);

        // The trips list opens on the past trips, the trip in view below its year.
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ItineraryViewRootActivity.class.getName(), list.getComponent().getClassName());
        ItineraryViewRootActivity trips = Robolectric.buildActivity(ItineraryViewRootActivity.class, list).setup().visible().get();
        RecyclerView past = trips.findViewById(R.id.past_trips_recycler_view);
        TAHomeStartTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return past.getAdapter() != null && past.getChildCount() == 2;
        });
        assertEquals(2, past.getChildCount());
        View row = past.getChildAt(1);
        assertTrue(TAHomeStartTest.showsText(row, "London client visit"));
        tap(row);

        // The past trip's details show its served rebook card; its Book opens the date picker.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TripDetailRootActivity.class.getName(), details.getComponent().getClassName());
        TripDetailRootActivity trip = Robolectric.buildActivity(TripDetailRootActivity.class, details).setup().visible().get();
        RecyclerView rebookCards = trip.findViewById(R.id.llRebookTrips).findViewById(R.id.rvJoinOrRebookTrip);
        TAHomeStartTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return rebookCards.getAdapter() != null && rebookCards.getChildCount() == 1;
        });
        assertTrue(TAHomeStartTest.showsText(rebookCards.getChildAt(0), "The Savoy"));
        TextView book = rebookCards.getChildAt(0).findViewById(R.id.tvBook);
        assertEquals(trip.getString(R.string.book), book.getText().toString());
        tap(book);
        ShadowActivity.IntentForResult picker = shadowOf(trip).getNextStartedActivityForResult();
        assertEquals(DatePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        long day = 24L * 3600 * 1000;
        long checkIn = System.currentTimeMillis() + 10 * day;
        long checkOut = System.currentTimeMillis() + 12 * day;
        shadowOf(trip).receiveResult(picker.intent, 200, new Intent()
                .putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", checkIn)
                .putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", checkOut));

        // The hotel search runs on the trip's hotel and place with the picked dates.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotelResultsCwtActivity.class.getName(), search.getComponent().getClassName());
        Robolectric.buildActivity(HotelResultsCwtActivity.class, search).setup().get();
        TAHomeStartTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !searches.isEmpty();
        });
        assertFalse(searches.isEmpty());
        String sent = searches.get(0);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        assertTrue(sent, sent.contains("hotelId=SAVOY"));
        assertTrue(sent, sent.contains("latitude=51.51") && sent.contains("longitude=-0.12"));
        assertTrue(sent, sent.contains("checkInDate=" + iso.format(checkIn)) && sent.contains("checkOutDate=" + iso.format(checkOut)));
    }

    /** Taps a control the user can reach: shown, with a size. */
    private static void tap(View control) {
        assertTrue(String.valueOf(control), control.isShown() && control.getHeight() > 0);
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The clickable cell that holds the title {@code text}. */
    private static View findCell(View root, CharSequence text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v = found.isEmpty() ? null : found.get(0); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) return v;
        }
        return null;
    }
}
