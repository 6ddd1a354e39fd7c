package flight.dorrovik.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.ui.FlightBookingReservationFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ssoauth.helpers.AuthenticationManager;

/**
 * The step after the results: a flight picked in the list and selected on its details is reserved
 * on this machine's bookings answer and the checkout (reservation) screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FlightBookingStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
        LocalHttpsServer.stop(server);
    }

    @Test
    public void selectedFlightOpensCheckout() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("externalTraveler")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("traveler.json"));
                } else if (path.contains("air/search")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("search.json"));
                } else if (path.contains("bookings")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("book.json"));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LocalHttpsServer.start(server);
        FlightResultsStartTest.logInTraveler();

        Intent intent = FlightResultsStartTest.searchIntent();

        DorroVikOneWayFlightsListActivity activity = Robolectric.buildActivity(DorroVikOneWayFlightsListActivity.class, intent).setup().get();
        FlightResultsStartTest.idleUntil(() -> server.getRequestCount() >= 2);
        FlightResultsStartTest.selectFirstFlight(activity);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG") != null);

        Fragment checkout = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG");
        assertTrue(String.valueOf(checkout), checkout instanceof FlightBookingReservationFragment);
        TextView name = checkout.requireView().findViewById(R.id.flight_booking_payment_user_details_username);
        assertEquals("Ann Lee", name.getText().toString());
        // No saved card in the answer: the card form offers adding one, and Finalize stays off.
        assertEquals(View.GONE, checkout.requireView().findViewById(R.id.select_credit_card_spinner).getVisibility());
        assertEquals(View.VISIBLE, checkout.requireView().findViewById(R.id.credit_card_add_new).getVisibility());
        assertFalse(checkout.requireView().findViewById(R.id.out_in_details_select_btn).isEnabled());
    }

}
