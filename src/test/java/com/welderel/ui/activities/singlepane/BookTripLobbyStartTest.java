/*
 * Opens the book-a-trip lobby through the same navigation call the home screen makes and checks
 * where its cells lead. Each test logs in, applies a booking state with rail on or off, and
 * navigates from a bare host activity. It takes the lobby intent that the host started, then
 * builds the lobby visible and idles a second. Clicks are checked through the application's
 * started-activity queue, and the lobby is only touched after its views are shown with a height.
 * The approval test also serves synced trips and turns a feature flag on before the lobby opens.
 * Logging out after each test resets the shared login state.
 */
package com.welderel.ui.activities.singlepane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.cwttogo.TripsServer;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.galletix.model.modellogic.BookingToolRules;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.android.LDClient;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.newsearch.NewSearchActivity;
import com.welderel.sharetrip.detailtrip.TripDetailRootActivity;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.ui.NavigationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.ArrayList;

import hotel.search.ui.HotelBookingCwtActivity;
import hotel.utils.HotelUtils;
import ssoauth.helpers.AuthenticationManager;

/**
 * The book-a-trip lobby as the home screen's book button opens it (BOOK_TRIP_LOBBY with the CWT
 * tool): a tap on the Hotels cell starts the hotel search screen, one on Trains the rail search.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BookTripLobbyStartTest {

    @After
    public void logOut() {
        // Each test logs in through openLobby or TripsServer, so the login is cleared here to keep
        // it from leaking into the next test.
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
    }

    @Test
    public void hotelsCellOpensHotelSearch() {
        BookTripLobbyActivity activity = openLobby(false);
        View hotels = findCell(activity.findViewById(R.id.content_frame), activity.getString(R.string.hotels));
        assertNotNull(hotels);
        // performClick also runs on hidden views, so the test first checks that the cell is laid
        // out and on screen.
        assertTrue(hotels.isShown() && hotels.getHeight() > 0);
        hotels.performClick();
        // The cell starts its screen through the application, so the application's queue is read
        // rather than the lobby's.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(search);
        assertEquals(HotelBookingCwtActivity.class.getName(), search.getComponent().getClassName());
    }

    /** With trip approval off, the lobby is titled as the lobby without approval. */
    @Test
    public void lobbyWithoutApprovalTitledSo() {
        BookTripLobbyActivity activity = openLobby(false);
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.content_frame).findViewsWithText(found,
                activity.getString(R.string.book_a_trip_lobby_title_without_approval), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may carry the title text, so a second copy of the title, or its
        // absence, fails the test.
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown() && found.get(0).getHeight() > 0);
    }

    /** With rail booking on in the client configuration, the Trains cell starts the rail search. */
    @Test
    public void trainsCellOpensRailSearch() {
        BookTripLobbyActivity activity = openLobby(true);
        View trains = findCell(activity.findViewById(R.id.content_frame), activity.getString(R.string.trains));
        assertNotNull(trains);
        assertTrue(trains.isShown() && trains.getHeight() > 0);
        trains.performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), search.getComponent().getClassName());
        // The extra selects which search flow NewSearchActivity runs; TRAIN_SEARCH_SCREEN is the
        // rail flow.
        assertEquals("TRAIN_SEARCH_SCREEN", search.getStringExtra("INTENT_FLAG_BOOKING_SEARCH_FLOW"));
    }

    /**
     * With trip approval on (flag trip-approval-android) and two approved upcoming trips synced (trips/approved.xml),
     * the lobby lists both, one under the other; each cell opens its trip with its approval.
     */
    @Test
    public void approvedTripsListedEachOpensItsApproval() throws Exception {
        TripsServer trips = new TripsServer("approved.xml");
        try {
            Activity home = trips.startHome();
            ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient()).setFlagValue("trip-approval-android", LDValue.of(true));
            // Runs the work posted after the flag change before the lobby is built, so the lobby
            // reads the new value.
            shadowOf(Looper.getMainLooper()).idle();
            BookTripLobbyActivity activity = openLobby(home, false);
            RecyclerView list = activity.findViewById(R.id.rv_trip_list);
            // Rows bind asynchronously after the synced trips load, so the test waits until both
            // are attached.
            TAHomeStartTest.waitFor(() -> list.getChildCount() == 2);
            // Each row holds a title, a trip id and an approval id, in the list's order: Rome
            // first, then Paris.
            String[][] approved = {{"Rome offsite", "7002", "APR-7002"}, {"Paris workshop", "7001", "APR-7001"}};
            for (int i = 0; i < approved.length; i++) {
                View cell = list.getChildAt(i);
                assertTrue(TAHomeStartTest.showsText(cell, approved[i][0]));
                // With immediate set to true this scrolls the list at once, so the second row is
                // brought on screen before it is checked.
                cell.requestRectangleOnScreen(new Rect(0, 0, cell.getWidth(), cell.getHeight()), true);
                shadowOf(Looper.getMainLooper()).idle();
                // getGlobalVisibleRect is true only when some part of the cell lies inside the
                // visible window.
                assertTrue(cell.isShown() && cell.getHeight() > 0 && cell.getGlobalVisibleRect(new Rect()));
                cell.performClick();
                Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(TripDetailRootActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(approved[i][1], detail.getStringExtra("id"));
                assertEquals(approved[i][2], detail.getStringExtra("HAS_APPROVED_ID"));
            }
        } finally {
            // Stopping in the finally block frees the server even when an assertion fails.
            trips.stop();
        }
    }

    private static BookTripLobbyActivity openLobby(boolean rail) {
        LoggedInSession.start();
        // A bare, set-up Activity stands in for the home and serves only as the context that
        // starts the lobby.
        return openLobby(Robolectric.buildActivity(Activity.class).setup().get(), rail);
    }

    private static BookTripLobbyActivity openLobby(Activity home, boolean rail) {
        // As the client configuration leaves it: hotel, flight, car (and rail) booking with the CWT tool.
        BookingToolRules.applyBookingState(ModelsHub.getInstance().getSharedData(), null,
                true, true, true, rail, false, "cwt", null);
        // CWTHomeFragment.openTripLobby, from the home screen
        Bundle extras = new Bundle();
        // The arrangee extras come from the current user's live data, which the login before this
        // call has filled.
        HotelUtils.putArrangeeExtras(extras, (UserInfo) ModelsHub.getInstance().getUserLiveData().getValue());
        NavigationHelper.operateNavigationWithExtras(home, "BOOK_TRIP_LOBBY", false, extras);
        // The navigation starts the lobby from home, so the lobby intent is taken from home's
        // queue.
        Intent lobby = shadowOf(home).getNextStartedActivity();
        assertEquals(BookTripLobbyActivity.class.getName(), lobby.getComponent().getClassName());
        // visible() attaches the window, without which isShown and the heights checked by the
        // tests would not hold.
        BookTripLobbyActivity activity = Robolectric.buildActivity(BookTripLobbyActivity.class, lobby).setup().visible().get();
        // Advancing the clock a second also runs delayed posted work, such as the lobby's first
        // data load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The clickable cell that holds the title {@code text}. */
    public static View findCell(View root, CharSequence text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The matched text view is often a plain label, so the loop climbs through its parents to
        // the first clickable one; for example, a Hotels label inside a clickable card returns the
        // card. The loop stops with null when it reaches a parent that is not a View, or when
        // nothing matched.
        for (View v = found.isEmpty() ? null : found.get(0); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) return v;
        }
        return null;
    }
}
