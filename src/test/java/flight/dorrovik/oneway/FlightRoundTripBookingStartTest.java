package flight.dorrovik.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welderel.databinding.FlightResultsMenuBinding;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.pojo.Portrait;
import com.galletix.model.users.telnetia.pojo.Profiles;
import com.galletix.model.users.telnetia.pojo.User;
import com.utils.common.utils.ExtrasHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.Date;

import dorrovik.pojo.DorroVikLastSearch;
import flight.dorrovik.DorroVikPrefs;
import flight.dorrovik.FlightBookingConfirmationActivity;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.controller.FlightBookingFilterAdapter;
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.ui.DorroVikFlowActivity;
import flight.dorrovik.ui.FlightBookingFilterFragment;
import flight.dorrovik.ui.FlightBookingReservationFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ssoauth.helpers.AuthenticationManager;

/**
 * A round trip as the search form starts it: the served outbound list is sorted and filtered, an
 * outbound and a return flight are selected, Finalize books with a saved card, and the
 * confirmation shows the served PNR.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FlightRoundTripBookingStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
        LocalHttpsServer.stop(server);
    }

    @Test
    public void roundTripSortedFilteredAndBookedWithSavedCard() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("externalTraveler")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("traveler.json"));
                } else if (path.contains("air/search")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("search_round.json"));
                } else if (path.contains("userSelections")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("booked.json"));
                } else if (path.contains("bookings")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("book_cards.json"));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LocalHttpsServer.start(server);
        FlightResultsStartTest.logInTraveler();

        // The search form starts the flow activity for a round trip.
        DorroVikFlowActivity activity = Robolectric.buildActivity(DorroVikFlowActivity.class, FlightResultsStartTest.searchIntent()).setup().get();
        FlightResultsStartTest.idleUntil(() -> server.getRequestCount() >= 2);
        Fragment outbound = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_SEARCH_OUTBOUND_LIST");
        ListView flights = outbound.requireView().findViewById(R.id.flight_search_flights_list);
        assertEquals(3, flights.getAdapter().getCount() - flights.getHeaderViewsCount() - flights.getFooterViewsCount());

        // Sort by departure time: the 08:00 flight comes first.
        FlightResultsMenuBinding menu = DataBindingUtil.getBinding(outbound.requireView().findViewById(R.id.flight_results_menu_bar));
        assertTrue(menu.sortButton.performClick());
        FlightResultsStartTest.idleUntil(() -> false);
        Fragment filter = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(filter), filter instanceof FlightBookingFilterFragment);
        ViewPager pager = filter.requireView().findViewById(R.id.pager);
        System.out.println("PAGER " + pager.getCurrentItem() + " children " + pager.getChildCount());
        RadioGroup sort = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof RadioGroup) {
                sort = (RadioGroup) pager.getChildAt(i);
            }
        }
        sort.findViewById(R.id.radio1).performClick();
        assertEquals(R.id.radio1, sort.getCheckedRadioButtonId());
        assertTrue(filter.requireView().findViewById(R.id.out_in_details_select_btn).performClick());
        FlightResultsStartTest.idleUntil(() -> false);
        assertEquals("F2", ((DorroVikFlightPackageWrapper) flights.getItemAtPosition(flights.getHeaderViewsCount())).flight.flightId);

        // Filter out American Airlines: two flights stay, and the footer counts the one left out.
        assertTrue(menu.filterButton.performClick());
        FlightResultsStartTest.idleUntil(() -> false);
        filter = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        pager = filter.requireView().findViewById(R.id.pager);
        ListView options = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView) {
                options = (ListView) pager.getChildAt(i);
            }
        }
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            Object item = options.getAdapter().getItem(i);
            if (item instanceof FlightBookingFilterAdapter.FilterItem && "American Airlines".equals(((FlightBookingFilterAdapter.FilterItem) item).label)) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
            }
        }
        assertTrue(filter.requireView().findViewById(R.id.out_in_details_select_btn).performClick());
        FlightResultsStartTest.idleUntil(() -> false);
        assertEquals(1, flights.getAdapter().getCount() - flights.getHeaderViewsCount() - flights.getFooterViewsCount());
        assertEquals("F2", ((DorroVikFlightPackageWrapper) flights.getItemAtPosition(flights.getHeaderViewsCount())).flight.flightId);
        View footer = flights.getAdapter().getView(flights.getAdapter().getCount() - 1, null, flights);
        assertEquals(activity.getString(R.string.x_flights_are_filtered_out, 2), ((TextView) footer.findViewById(R.id.tv_filter_counter)).getText().toString());
        // The footer's button shows all flights again.
        assertTrue(footer.findViewById(R.id.btn_apply).performClick());
        FlightResultsStartTest.idleUntil(() -> false);
        assertEquals(3, flights.getAdapter().getCount() - flights.getHeaderViewsCount() - flights.getFooterViewsCount());

        // Outbound, then return flight picked and selected: the reservation is sent and the checkout opens.
        FlightResultsStartTest.selectFirstFlight(activity);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_SEARCH_INBOUND_LIST") != null);
        FlightResultsStartTest.selectFirstFlight(activity);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG") != null);
        Fragment checkout = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG");
        assertTrue(String.valueOf(checkout), checkout instanceof FlightBookingReservationFragment);
        assertEquals(View.VISIBLE, checkout.requireView().findViewById(R.id.select_credit_card_spinner).getVisibility());
        View finalize = checkout.requireView().findViewById(R.id.out_in_details_select_btn);
        assertTrue(finalize.performClick());
        FlightResultsStartTest.idleUntil(() -> false);
        RecordedRequest sent;
        do {
            sent = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        } while (!sent.getPath().contains("userSelections"));
        assertTrue(sent.getPath(), sent.getPath().contains("/bookings/BK2/userSelections"));
        assertTrue(sent.getBody().readUtf8().contains("\"selectedCard\":1"));
        FlightResultsStartTest.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent confirmation = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightBookingConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());

        // The confirmation screen shows the served PNR.
        FlightBookingConfirmationActivity confirmed = Robolectric.buildActivity(FlightBookingConfirmationActivity.class, confirmation).setup().get();
        FlightResultsStartTest.idleUntil(() -> false);
        assertTrue(shownText(confirmed.getWindow().getDecorView(), "QX7PNR"));
    }

    private static boolean shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shownText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
