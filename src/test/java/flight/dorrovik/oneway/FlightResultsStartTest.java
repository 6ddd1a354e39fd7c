package flight.dorrovik.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.pojo.Portrait;
import com.galletix.model.users.telnetia.pojo.Profiles;
import com.galletix.model.users.telnetia.pojo.User;
import com.utils.common.utils.ExtrasHelper;
import com.galletix.cwttogo.LocalHttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;

import dorrovik.pojo.AirportPlaces;
import dorrovik.pojo.DorroVikLastSearch;
import flight.dorrovik.DorroVikPrefs;
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.ui.OutboundInboundFlightDetailsFragment;
import flight.dorrovik.ui.OutboundInboundFlightsListFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import ssoauth.helpers.AuthenticationManager;

/**
 * The one-way results screen as the search form starts it: the traveler profile and the air search are
 * served on this machine, and the list shows the flight the answer holds.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FlightResultsStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // Logged out again, as a fresh process of the next test starts.
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
        LocalHttpsServer.stop(server);
    }

    public static String resource(String name) {
        try (InputStream in = FlightResultsStartTest.class.getResourceAsStream("/flight/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void searchAnswerIsListed() throws Exception {
        DorroVikOneWayFlightsListActivity activity = search(resource("search.json"));
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(list), list instanceof OutboundInboundFlightsListFragment);
        ListView flights = list.requireView().findViewById(R.id.flight_search_flights_list);
        ListAdapter rows = flights.getAdapter();
        assertTrue(rows.getCount() > 0);
        for (int i = 0; i < rows.getCount(); i++) {
            assertNotNull(rows.getView(i, null, flights));
        }
    }

    /** A served answer with no flight: the list shows its no-results texts instead. */
    @Test
    public void emptyAnswerShowsNoResults() throws Exception {
        DorroVikOneWayFlightsListActivity activity = search(resource("search_empty.json"));
        View list = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        TextView text = list.findViewById(R.id.flight_search_noresult_text);
        assertTrue(text.isShown() && text.getHeight() > 0);
        assertEquals(activity.getString(R.string.flight_booking_time_filter_empty_state_first_row), text.getText().toString());
    }

    /** An answer that leaves out the empty policy id lists of its flight and bundle: the rows are still drawn. */
    @Test
    public void answerWithoutPolicyIdsIsListed() throws Exception {
        DorroVikOneWayFlightsListActivity activity = search(resource("search.json").replace("\"policyItemsIds\":[],", ""));
        ListView flights = shownFlights(activity);
        for (int i = flights.getHeaderViewsCount(); i < flights.getAdapter().getCount(); i++) {
            assertNotNull(flights.getAdapter().getView(i, null, flights));
        }
    }

    /** Logs in, serves the traveler profile and the given air search answer, and opens the results as the form does. */
    private DorroVikOneWayFlightsListActivity search(String answer) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("externalTraveler")) {
                    return new MockResponse().setBody(resource("traveler.json"));
                } else if (path.contains("air/search")) {
                    return new MockResponse().setBody(answer);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LocalHttpsServer.start(server);
        logInTraveler();

        Intent intent = searchIntent();

        DorroVikOneWayFlightsListActivity activity = Robolectric.buildActivity(DorroVikOneWayFlightsListActivity.class, intent).setup().get();
        // The list comes with the answer, in place of the loader.
        idleUntil(() -> flightsList(activity) != null);
        return activity;
    }

    /** Logs in a traveller with both external ids, as the users answer gives them. */
    public static void logInTraveler() {
        User user = new User();
        user.profiles = new Profiles();
        user.profiles.portrait = new Portrait();
        user.profiles.portrait.travelerExternalIds = new Portrait.TravelerExternalIds();
        user.profiles.portrait.travelerExternalIds.CWTTravelerID = "T100";
        user.profiles.portrait.travelerExternalIds.EmplId = "E100";
        LoggedInSession.start(user);
    }

    /** The intent the search form builds for a JFK-LHR round trip, with the search saved as the form saves it. */
    public static Intent searchIntent() {
        FlightRequest.Builder builder = new FlightRequest.Builder();
        builder.withDepartureAirport(airport("JFK"));
        builder.withArrivalAirport(airport("LHR"));
        builder.withDepartureDate(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        builder.withDepartureArrivalTime("10:00");
        builder.withReturnDate(new Date(System.currentTimeMillis() + 9L * 24 * 3600 * 1000));
        builder.withReturnDepartureArrivalTime("18:00");
        builder.withCabin("Economy");
        DorroVikLastSearch last = new DorroVikLastSearch();
        last.setLastSearchedDepartureAirport(airport("JFK"));
        last.setLastSearchedArrivalAirport(airport("LHR"));
        last.setLastSearchedDepartureDate(builder.build().getDepartureDate());
        DorroVikPrefs.getInstance(RuntimeEnvironment.getApplication()).addLastSearch(last);
        Intent intent = new Intent();
        ExtrasHelper.getExternalizable(intent, "KEY_FLIGHT_REQUEST", builder.build());

        return intent;
    }

    /** Picks the list's first flight and presses Select on its details. */
    public static void selectFirstFlight(DorroVikOneWayFlightsListActivity activity) throws InterruptedException {
        ListView flights = shownFlights(activity);
        int row = flights.getHeaderViewsCount();
        flights.performItemClick(flights.getAdapter().getView(row, null, flights), row, row);
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OutboundInboundFlightDetailsFragment);
        Fragment details = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        FlightRoundTripBookingStartTest.tap(details.requireView().findViewById(R.id.out_in_details_select_btn));
    }

    /** The shown results list, once the answer has reached it (on a busy machine it may still be on its way). */
    public static ListView shownFlights(DorroVikOneWayFlightsListActivity activity) throws InterruptedException {
        idleUntil(() -> flightsList(activity) != null && flightsList(activity).getAdapter() != null
                && flightsList(activity).getAdapter().getCount() > flightsList(activity).getHeaderViewsCount());
        return flightsList(activity);
    }

    private static ListView flightsList(DorroVikOneWayFlightsListActivity activity) {
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        View view = list == null ? null : list.getView();
        return view == null ? null : view.findViewById(R.id.flight_search_flights_list);
    }

    /** Runs the main looper until the condition holds (answers come on other threads), at most about 30 s. */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper 50 rounds (5 s), for a step whose work is posted on it. */
    public static void idle() throws InterruptedException {
        int[] rounds = {0};
        idleUntil(() -> rounds[0]++ >= 50);
    }

    public static AirportPlaces airport(String code) {
        AirportPlaces airport = new AirportPlaces();
        airport.setCode(code);
        airport.setCity(code);
        return airport;
    }
}
