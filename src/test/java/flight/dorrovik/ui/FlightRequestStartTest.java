package flight.dorrovik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

import ssoauth.helpers.AuthenticationManager;

/**
 * The air search form as the home screen opens it: with the last search restored, the departure picked
 * from the picker's home airport row and the one-way tab chosen, Search starts the one-way results screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FlightRequestStartTest {

    @After
    public void logOut() {
        // Logged out again, as a fresh process of the next test starts.
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
    }

    @Test
    public void lastSearchRestoredAndSearchOpensResults() {
        LoggedInSession.start();
        DorroVikLastSearch last = new DorroVikLastSearch();
        last.setLastSearchedDepartureAirport(airport("JFK", "New York"));
        last.setLastSearchedArrivalAirport(airport("LHR", "London"));
        long day = 24L * 3600 * 1000;
        last.setLastSearchedDepartureDate(new Date(System.currentTimeMillis() + 7 * day));
        last.setLastSearchedReturnDate(new Date(System.currentTimeMillis() + 9 * day));
        last.setDepartureArrivalTime("10:00");
        last.setReturnDepartureArrivalTime("18:00");

        Intent intent = NavigationHelper.buildIntent("NAV_FLIGHT_REQUEST", Intent.FLAG_ACTIVITY_CLEAR_TOP, new Bundle());
        assertEquals(FlightRequestActivity.class.getName(), intent.getComponent().getClassName());
        DorroVikPrefs.getInstance(RuntimeEnvironment.getApplication()).addLastSearch(last);
        DorroVikPrefs.getInstance(RuntimeEnvironment.getApplication()).setHomeAirports(Collections.singletonList(airport("EWR", "Newark")));
        FlightRequestActivity activity = Robolectric.buildActivity(FlightRequestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof FlightSearchFragment);
        // The departure picker offers the home airport; its row picks it for the form.
        View departure = shown.requireView().findViewById(R.id.departure_airport_container);
        assertTrue(departure.isShown() && departure.getHeight() > 0);
        departure.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        SelectAirportActivity picker = Robolectric.buildActivity(SelectAirportActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View home = picker.findViewById(R.id.airport_selection_first_home_item);
        assertTrue(home.isShown() && home.getHeight() > 0);
        home.performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("EWR", ((TextView) shown.requireView().findViewById(R.id.departure_airport_code)).getText().toString());
        TabHost tripType = shown.requireView().findViewById(R.id.tabHost);
        tripType.setCurrentTab(1);
        View search = shown.requireView().findViewById(R.id.out_in_details_select_btn);
        assertTrue(search.isEnabled());
        search.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DorroVikOneWayFlightsListActivity.class.getName(), next.getComponent().getClassName());
    }

    private static AirportPlaces airport(String code, String city) {
        AirportPlaces airport = new AirportPlaces();
        airport.setCode(code);
        airport.setCity(city);
        airport.setName(city + " airport");
        return airport;
    }
}
