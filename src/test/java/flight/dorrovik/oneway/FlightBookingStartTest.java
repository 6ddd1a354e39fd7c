package flight.dorrovik.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.ui.activities.singlepane.CountryAutoCompleteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.Date;

import dorrovik.pojo.DorroVikLastSearch;
import flight.dorrovik.FlightBookingConfirmationActivity;
import flight.dorrovik.DorroVikPrefs;
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.ui.FlightBookingReservationFragment;
import flight.dorrovik.ui.fragments.FlightBookingReasonCodeFragment;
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

    /**
     * The traveller's profile lacks the address the booking needs: Finalize opens the missing
     * address form, the address is typed and the country picked, and Finalize books on to the
     * confirmation with the typed address sent.
     */
    @Test
    public void missingAddressTypedThenBooked() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("externalTraveler")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("traveler_no_address.json"));
                } else if (path.contains("air/search")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("search.json"));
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
        DorroVikOneWayFlightsListActivity activity = Robolectric.buildActivity(DorroVikOneWayFlightsListActivity.class, FlightResultsStartTest.searchIntent()).setup().get();
        FlightResultsStartTest.idleUntil(() -> server.getRequestCount() >= 2);
        FlightResultsStartTest.selectFirstFlight(activity);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG") != null);
        Fragment checkout = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG");
        FlightRoundTripBookingStartTest.tap(checkout.requireView().findViewById(R.id.out_in_details_select_btn));
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_MISSING_ADDRESS_FRAGMENT_TAG") != null);

        View form = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_MISSING_ADDRESS_FRAGMENT_TAG").requireView();
        // The country is picked on the country screen the field opens.
        FlightRoundTripBookingStartTest.tap(form.findViewById(R.id.country_edit_container));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CountryAutoCompleteActivity.class.getName(), picker.intent.getComponent().getClassName());
        CountryAutoCompleteActivity countries = Robolectric.buildActivity(CountryAutoCompleteActivity.class, picker.intent).setup().get();
        JsonLocation us = new JsonLocation();
        us.placeId = "US";
        us.name = "United States";
        countries.returnLocation(us);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        FlightResultsStartTest.idle();
        assertEquals("United States", ((TextView) form.findViewById(R.id.country_edit)).getText().toString());
        type(form, R.id.line1_edit, "1 Main St");
        type(form, R.id.city_edit, "Springfield");
        type(form, R.id.state_edit, "IL");
        type(form, R.id.zip_edit, "62701");
        FlightRoundTripBookingStartTest.tap(form.findViewById(R.id.flights_missing_address_finalize_button));
        // The country picker's start stays in the started list: wait for the confirmation to stand last.
        FlightResultsStartTest.idleUntil(() -> FlightBookingConfirmationActivity.class.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        RecordedRequest sent;
        do {
            sent = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        } while (!sent.getPath().contains("userSelections"));
        assertTrue(sent.getBody().readUtf8().contains("1 Main St"));
        assertEquals(FlightBookingConfirmationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The booking answer names a policy the flight breaks: the reason-code screen lists the
     * traveller's served codes, the second is picked and Continue leads to the checkout; Finalize
     * sends the picked code, and the answer asking for card authentication opens its popup.
     */
    @Test
    public void outOfPolicyFlightTakesReasonCodeThenCardAuthentication() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("externalTraveler")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("traveler_reason_codes.json"));
                } else if (path.contains("air/search")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("search.json"));
                } else if (path.contains("userSelections")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("sca.json"));
                } else if (path.contains("bookings")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("book_violation.json"));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LocalHttpsServer.start(server);
        FlightResultsStartTest.logInTraveler();
        DorroVikOneWayFlightsListActivity activity = Robolectric.buildActivity(DorroVikOneWayFlightsListActivity.class, FlightResultsStartTest.searchIntent()).setup().get();
        FlightResultsStartTest.selectFirstFlight(activity);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(FlightBookingReasonCodeFragment.logTag) != null);

        View reasons = activity.getSupportFragmentManager().findFragmentByTag(FlightBookingReasonCodeFragment.logTag).requireView();
        assertTrue(FlightRoundTripBookingStartTest.shownText(reasons, "Fare above the company cap"));
        ListView codes = reasons.findViewById(R.id.list_view_reason_codes);
        assertEquals(2, codes.getAdapter().getCount() - codes.getFooterViewsCount());
        assertEquals("Client meeting time", codes.getAdapter().getItem(1));
        assertFalse(reasons.findViewById(R.id.out_in_details_select_btn).isEnabled());
        View row = codes.getChildAt(1);
        assertTrue(row.isShown() && row.getHeight() > 0);
        codes.performItemClick(row, 1, 1);
        FlightRoundTripBookingStartTest.tap(reasons.findViewById(R.id.out_in_details_select_btn));
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG") != null);

        Fragment checkout = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG");
        FlightRoundTripBookingStartTest.tap(checkout.requireView().findViewById(R.id.out_in_details_select_btn));
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("redirect") != null);
        RecordedRequest sent;
        do {
            sent = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        } while (!sent.getPath().contains("userSelections"));
        assertTrue(sent.getBody().readUtf8().contains("\"RC2\""));
        View popup = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("redirect")).requireView();
        View redirect = popup.findViewById(R.id.redirect_btn);
        assertTrue(redirect.isShown() && redirect.getHeight() > 0);
    }

    private static void type(View form, int field, String text) {
        TextView edit = form.findViewById(field);
        assertTrue(edit.isShown() && edit.getHeight() > 0);
        edit.requestFocus();
        edit.setText(text);
    }

}
