package com.welderel.flightsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import com.galletix.model.users.telnetia.pojo.User;
import com.welderel.ui.activities.multipane.FlightSchedulesRootActivity;
import com.welderel.ui.fragments.flightschedules.SortFlightResultsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dorrovik.pojo.AirportPlaces;
import flight.dorrovik.oneway.FlightResultsStartTest;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ssoauth.helpers.AuthenticationManager;

/**
 * Flight schedules as the home screen opens it: the search form comes up in the content frame and
 * asks for airports picked from the suggestions before it searches; the served schedules are listed,
 * the next day's arrow searches again and sort opens its options.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FlightSchedulesStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void logOut() throws Exception {
        // Logged out again, as a fresh process of the next test starts.
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
        LocalHttpsServer.stop(server);
    }

    @Test
    public void homeOpensSearchForm() {
        LoggedInSession.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightSchedulesRootActivity.class);
        FlightSchedulesRootActivity activity = Robolectric.buildActivity(FlightSchedulesRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof com.welderel.ui.fragments.FlightSchedulesMasterFragmentImpl);
        assertTrue(shown.requireView().isShown());

        // Airports count only when picked from the suggestions: typed text alone is refused.
        TextView from = shown.requireView().findViewById(R.id.txt_from);
        from.setText("JFK");
        shown.requireView().findViewById(R.id.button_find_flights).performClick();
        assertEquals(activity.getString(R.string.flight_search_fill_fields), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void servedSchedulesListedNextDayAndSort() throws Exception {
        List<String> searches = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().contains("da=JFK")) {
                    return new MockResponse().setResponseCode(404);
                }
                searches.add(request.getPath());
                return new MockResponse().setBody(FlightResultsStartTest.resource("schedules.xml"));
            }
        });
        LocalHttpsServer.start(server);
        User user = new User();
        user.externalId = "EXT-GUID-1";
        LoggedInSession.start(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightSchedulesRootActivity.class);
        FlightSchedulesRootActivity activity = Robolectric.buildActivity(FlightSchedulesRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View form = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        // Each airport is picked from its suggestions (a row tap calls the item-click listener).
        pick(form.findViewById(R.id.txt_from), FlightResultsStartTest.airport("JFK"));
        pick(form.findViewById(R.id.txt_to), FlightResultsStartTest.airport("LHR"));
        tap(form.findViewById(R.id.button_find_flights));
        // The request reached the server; its answer is on the screen once the progress dialog is gone.
        FlightResultsStartTest.idleUntil(() -> searches.size() >= 1 && !activity.isProgressDialogAlive());

        View results = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        ListView list = results.findViewById(R.id.result_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.isShown());
        String today = FlightSearchService.formatDate(new Date());
        assertTrue(searches.get(0), searches.get(0).contains("df=" + today));

        // The next day's arrow searches the next day.
        TextView day = results.findViewById(R.id.date_selector);
        String shown = day.getText().toString();
        tap(results.findViewById(R.id.date_right));
        FlightResultsStartTest.idleUntil(() -> searches.size() >= 2 && !activity.isProgressDialogAlive());
        assertTrue(searches.get(1).contains("df=" + FlightSearchService.formatDate(new Date(System.currentTimeMillis() + 24L * 3600 * 1000))));
        assertNotEquals(shown, day.getText().toString());

        // Sort opens the sort options.
        tap(results.findViewById(R.id.sort_background));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SortFlightResultsFragment);
    }

    /** Taps a control the user can reach: shown, with a size. */
    private static void tap(View control) {
        assertTrue(String.valueOf(control), control.isShown() && control.getHeight() > 0);
        control.performClick();
    }

    private static void pick(AutoCompleteTextView field, AirportPlaces airport) {
        field.getOnItemClickListener().onItemClick(new ListView(field.getContext()) {
            @Override
            public Object getItemAtPosition(int position) {
                return airport;
            }
        }, null, 0, 0);
    }
}
