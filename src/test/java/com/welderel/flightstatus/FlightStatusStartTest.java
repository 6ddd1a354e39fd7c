/*
 * Opens the flight status screen under Robolectric and checks its search form and results. The
 * first test needs no server: a flight number typed without a picked airline must raise the
 * select-airline toast. The second test serves status.xml only to requests naming airline BA and
 * picks BA through the airline field's own adapter and item-click listener. It then submits number
 * 178 and waits until the results list has rows, then checks the request sent and the texts of the
 * second row. After each test the tear-down logs out and stops the server.
 */
package com.welderel.flightstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.welderel.flightstatus.Airline;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.ui.activities.multipane.FlightStatusRootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ssoauth.helpers.AuthenticationManager;

/**
 * Flight status as the home screen opens it: the search form comes up in the content frame and
 * asks for an airline before it checks a flight number; with an airline picked and a number, the
 * served flights are listed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FlightStatusStartTest {

    /**
     * JUnit builds a new instance for each test, so neither test sees the other's server.
     * homeOpensSearchForm never starts it.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void logOut() throws IOException {
        // Logged out again, as a fresh process of the next test starts.
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
        // This runs after both tests, including homeOpensSearchForm, which never starts the
        // server.
        LocalHttpsServer.stop(server);
    }

    @Test
    public void homeOpensSearchForm() {
        // The session starts before the activity is built. Idling afterwards runs the work the
        // setup posted, so a fragment is in the content frame when it is looked up.
        LoggedInSession.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightStatusRootActivity.class);
        FlightStatusRootActivity activity = Robolectric.buildActivity(FlightStatusRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof com.welderel.ui.fragments.flightstatus.FlightStatusMasterFragment);
        assertTrue(shown.requireView().isShown());

        // Only an airline picked from the suggestions counts: a typed flight number alone is refused.
        TextView flightNumber = shown.requireView().findViewById(R.id.txt_flight_number);
        flightNumber.setText("178");
        // The click stops at validation, so the toast is the only result checked.
        shown.requireView().findViewById(R.id.button_check_status).performClick();
        assertEquals(activity.getString(R.string.flight_status_select_airline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void airlineAndNumberListServedFlights() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Rows can only come from the BA query, because any other path, such as a request
                // for another airline, gets a 404.
                return request.getPath().contains("airlineCode=BA")
                        ? new MockResponse().setBody(resource("status.xml")) : new MockResponse().setResponseCode(404);
            }
        });
        LocalHttpsServer.start(server);
        LoggedInSession.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightStatusRootActivity.class);
        FlightStatusRootActivity activity = Robolectric.buildActivity(FlightStatusRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // The airline is picked from the suggestions (a row tap calls the item-click listener).
        AutoCompleteTextView airline = form.requireView().findViewById(R.id.txt_airline);
        // The loop looks for the BA entry and selects it. The listener gets a ListView whose
        // getItemAtPosition reads the same adapter, so position i resolves to the BA airline. If
        // BA appears more than once, each match is picked in turn.
        for (int i = 0; i < airline.getAdapter().getCount(); i++) {
            if ("BA".equals(((Airline) airline.getAdapter().getItem(i)).getCode())) {
                airline.setListSelection(i);
                airline.getOnItemClickListener().onItemClick(new ListView(activity) {
                    @Override
                    public Object getItemAtPosition(int position) {
                        return airline.getAdapter().getItem(position);
                    }
                }, null, i, i);
            }
        }
        ((TextView) form.requireView().findViewById(R.id.txt_flight_number)).setText("178");
        // performClick returns true only when a click listener is set, so this also checks that
        // the button has one.
        assertTrue(form.requireView().findViewById(R.id.button_check_status).performClick());
        // The served answer has reached the screen: the results list holds its rows.
        TAHomeStartTest.waitFor(() -> {
            // The list is looked up again on every pass because it may not exist yet.
            ListView list = activity.findViewById(R.id.flight_status_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        // takeRequest has no timeout here and blocks until a request arrives. The loop skips any
        // request not for BA. The wait above already showed rows, and only the BA path serves
        // them.
        RecordedRequest sent;
        do {
            sent = server.takeRequest();
        } while (!sent.getPath().contains("airlineCode=BA"));
        assertTrue(sent.getPath(), sent.getPath().contains("flightNumber=178"));

        Fragment results = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ListView rows = results.requireView().findViewById(R.id.flight_status_list);
        // The served file yields two rows.
        assertEquals(2, rows.getAdapter().getCount());
        // Each served flight is a row with its airports and status.
        assertTrue(rows.isShown());
        // The second row is built straight from the adapter to read its texts. Departure and
        // arrival use the same text id inside their own layouts, so each is found through its
        // layout first.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Heathrow (LHR)", ((TextView) row.findViewById(R.id.departure_layout).findViewById(R.id.next_item_location_time_second)).getText().toString());
        assertEquals("Manchester (MAN)", ((TextView) row.findViewById(R.id.arrival_layout).findViewById(R.id.next_item_location_time_second)).getText().toString());
        assertEquals("British Airways 178", ((TextView) row.findViewById(R.id.flight_upper_text)).getText().toString());
        // The badge shows the served status text as it is.
        assertEquals("DELAYED", ((TextView) row.findViewById(R.id.flight_status_badge_text)).getText().toString());
    }

    private static String resource(String name) {
        // Reads a file under /flightstatus/ in the test resources as UTF-8. A missing file gives a
        // null stream, and readAllBytes then throws NullPointerException.
        try (InputStream in = FlightStatusStartTest.class.getResourceAsStream("/flightstatus/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The I/O error becomes an AssertionError, so callers do not have to declare it.
            throw new AssertionError(e);
        }
    }
}
