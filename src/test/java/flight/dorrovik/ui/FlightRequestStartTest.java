/*
 * Tests FlightRequestActivity as NavigationHelper's flight request route opens it, inside
 * Robolectric. The first test restores a stored last search and picks the home airport in a
 * separately built picker activity. Its result is handed back to the form by hand, and Search must
 * then start the one-way results. The second test serves the airport autocomplete answer from a
 * local mock server and polls the picker's list until it fills. The third test registers a mailto
 * handler so the feedback button has somewhere to go. The @After method clears the login and stops
 * the server after each test.
 */
package flight.dorrovik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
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
import java.util.Collections;
import java.util.Date;

import dorrovik.pojo.AirportPlaces;
import dorrovik.pojo.DorroVikLastSearch;
import flight.dorrovik.DorroVikPrefs;
import flight.dorrovik.oneway.DorroVikOneWayFlightsListActivity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import ssoauth.helpers.AuthenticationManager;

/**
 * The air search form as the home screen opens it: with the last search restored, the departure picked
 * from the picker's home airport row and the one-way tab chosen, Search starts the one-way results screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FlightRequestStartTest {

    /**
     * Only the autocomplete test gives it a dispatcher and starts it.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Each test logs in, so the login is cleared here to keep it from leaking into the next test
     * in the process.
     */
    @After
    public void logOut() throws Exception {
        // Logged out again, as a fresh process of the next test starts.
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
        LocalHttpsServer.stop(server);
    }

    @Test
    public void lastSearchRestoredAndSearchOpensResults() {
        LoggedInSession.start();
        DorroVikLastSearch last = new DorroVikLastSearch();
        last.setLastSearchedDepartureAirport(airport("JFK", "New York"));
        last.setLastSearchedArrivalAirport(airport("LHR", "London"));
        // The length of one day in milliseconds, 86,400,000. It places the departure 7 days and
        // the return 9 days after the run's current time.
        long day = 24L * 3600 * 1000;
        last.setLastSearchedDepartureDate(new Date(System.currentTimeMillis() + 7 * day));
        last.setLastSearchedReturnDate(new Date(System.currentTimeMillis() + 9 * day));
        last.setDepartureArrivalTime("10:00");
        last.setReturnDepartureArrivalTime("18:00");

        // An empty bundle and CLEAR_TOP. The assertion that follows shows the route resolves to
        // the form activity.
        Intent intent = NavigationHelper.buildIntent("NAV_FLIGHT_REQUEST", Intent.FLAG_ACTIVITY_CLEAR_TOP, new Bundle());
        assertEquals(FlightRequestActivity.class.getName(), intent.getComponent().getClassName());
        // The last search and the home airports are stored before the activity is built, so they
        // are in place when it starts.
        DorroVikPrefs.getInstance(RuntimeEnvironment.getApplication()).addLastSearch(last);
        DorroVikPrefs.getInstance(RuntimeEnvironment.getApplication()).setHomeAirports(Collections.singletonList(airport("EWR", "Newark")));
        FlightRequestActivity activity = Robolectric.buildActivity(FlightRequestActivity.class, intent).setup().get();
        // Runs the main looper's posted and delayed work up to one second ahead, letting the
        // fragment settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof FlightSearchFragment);
        // The departure picker offers the home airport; its row picks it for the form.
        View departure = shown.requireView().findViewById(R.id.departure_airport_container);
        assertTrue(departure.isShown() && departure.getHeight() > 0);
        // Under Robolectric the click only records the started intent. The picker is built from
        // that intent by hand.
        departure.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        SelectAirportActivity picker = Robolectric.buildActivity(SelectAirportActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View home = picker.findViewById(R.id.airport_selection_first_home_item);
        assertTrue(home.isShown() && home.getHeight() > 0);
        home.performClick();
        // The two built activities are not linked, so the picker's result code and intent are
        // delivered to the form for the same request intent.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The home airport EWR replaces JFK from the restored search.
        assertEquals("EWR", ((TextView) shown.requireView().findViewById(R.id.departure_airport_code)).getText().toString());
        TabHost tripType = shown.requireView().findViewById(R.id.tabHost);
        // Tab index 1 is the one the test expects to lead to the one-way results activity asserted
        // below.
        tripType.setCurrentTab(1);
        View search = shown.requireView().findViewById(R.id.out_in_details_select_btn);
        assertTrue(search.isEnabled());
        search.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DorroVikOneWayFlightsListActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A city pasted into the departure picker in one change lists the served airports at once. */
    @Test
    public void pastedQueryListsServedAirports() throws Exception {
        // Only an autocomplete path whose query starts with lowercase "london" is served. The
        // typed "London" must therefore arrive lowercased, or the list stays empty.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/places/v1.0/autocomplete/flights/airports?queryString=london")) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody("{\"airports\":[{\"code\":\"LHR\",\"name\":\"Heathrow\",\"city\":\"London\",\"country\":\"United Kingdom\"}]}");
            }
        });
        LocalHttpsServer.start(server);
        LoggedInSession.start();
        Intent intent = NavigationHelper.buildIntent("NAV_FLIGHT_REQUEST", Intent.FLAG_ACTIVITY_CLEAR_TOP, new Bundle());
        FlightRequestActivity activity = Robolectric.buildActivity(FlightRequestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View departure = activity.findViewById(R.id.departure_airport_container);
        assertTrue(departure.isShown() && departure.getHeight() > 0);
        departure.performClick();
        SelectAirportActivity picker = Robolectric.buildActivity(SelectAirportActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_location_search).getActionView()).setQuery("London", false);
        ListView list = picker.findViewById(R.id.search_location_results_listview);
        // Polls up to 300 times. Each round sleeps 20 ms of real time so the answer can arrive on
        // another thread, then advances the looper 100 ms. The real sleep adds up to about 6
        // seconds at most.
        for (int i = 0; i < 300 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Heathrow (LHR)", ((TextView) row.findViewById(R.id.airport_selection_full_name)).getText().toString());
    }

    /** With a mail app on the device, the form's feedback button opens a mail to the feedback address. */
    @Test
    public void feedbackButtonMailsTheFeedbackAddress() {
        LoggedInSession.start();
        // A mail activity and a mailto VIEW filter in the default category are registered with the
        // package manager, so a mailto intent resolves to an activity.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
        Intent intent = NavigationHelper.buildIntent("NAV_FLIGHT_REQUEST", Intent.FLAG_ACTIVITY_CLEAR_TOP, new Bundle());
        FlightRequestActivity activity = Robolectric.buildActivity(FlightRequestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View feedback = toolbar.getMenu().findItem(R.id.action_send_feedback).getActionView();
        assertTrue(feedback.isShown() && feedback.getHeight() > 0);
        feedback.performClick();
        // The started intent's mailto data must carry the feedback address string in its "to"
        // parameter.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto", sent.getData().getScheme());
        assertEquals(activity.getString(R.string.feedback_email), sent.getData().getQueryParameter("to"));
    }

    /**
     * Builds an airport from a code and a city, named after the city: ("EWR", "Newark") gives
     * "Newark airport".
     */
    private static AirportPlaces airport(String code, String city) {
        AirportPlaces airport = new AirportPlaces();
        airport.setCode(code);
        airport.setCity(city);
        airport.setName(city + " airport");
        return airport;
    }
}
