/*
 * Robolectric checks of the step from a picked one-way flight to checkout and booking, run against
 * a local MockWebServer that answers each call by its URL path with a named JSON resource. Each
 * server-backed check first calls serve, which sets the path dispatcher, starts the server and
 * logs the traveller in; stop, after every check, logs out and stops the server. A check then
 * builds the flight list activity from the shared search intent, picks a flight, waits until a
 * fragment appears under its tag, and inspects views, the recorded request bodies and the started
 * intents. Some checks wrap the dispatcher to answer one more path and hand every other path to
 * the one they wrapped. The tapRow and type helpers first assert that their view is shown and laid
 * out, so a hidden field fails instead of being driven silently.
 */
package flight.dorrovik.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.pojo.Portrait;
import com.galletix.model.users.telnetia.pojo.Profiles;
import com.galletix.model.users.telnetia.pojo.User;
import com.google.android.material.textfield.TextInputLayout;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.databinding.CarbonCheckoutIndicatorBinding;
import com.welderel.ui.activities.EmailLinksStartTest;
import com.welderel.ui.activities.singlepane.CountryAutoCompleteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.Date;

import beldezo.creditcard.address.FlightMissingAddressFragment;
import com.welderel.car.view.CarBookingActivityTest;
import dorrovik.pojo.DorroVikLastSearch;
import flight.dorrovik.FlightBookingConfirmationActivity;
import flight.dorrovik.DorroVikPrefs;
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.ui.FlightBookingHelper;
import flight.dorrovik.ui.FlightBookingReservationFragment;
import flight.dorrovik.ui.fragments.FlightBookingReasonCodeFragment;
import flight.dorrovik.ui.fragments.OutboundInboundBudgetFlightDetailsFragment;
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

    /**
     * JUnit makes a new instance for each test method, so each check gets its own server; serve
     * starts it and stop shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Clears the login that serve made before stopping the server, so the next check does not
     * begin already logged in; it also runs after the check that never calls serve.
     */
    @After
    public void stop() throws Exception {
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
        LocalHttpsServer.stop(server);
    }

    /**
     * Answers the traveller, search and booking calls with the given flight resources (the
     * userSelections call with {@code booked}, when given), then logs the traveller in.
     */
    private void serve(String traveler, String search, String booked, String book) throws Exception {
        // Paths are matched by substring, in this order, and the first match wins. With booked
        // null, a path containing both "userSelections" and "bookings" is answered with book; a
        // userSelections path without "bookings" gets 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("externalTraveler")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource(traveler));
                } else if (path.contains("air/search")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource(search));
                } else if (booked != null && path.contains("userSelections")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource(booked));
                } else if (path.contains("bookings")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource(book));
                }
                // Any other path, such as the carbon emissions call, gets 404 unless a check wraps
                // this dispatcher.
                return new MockResponse().setResponseCode(404);
            }
        });
        // The dispatcher is set before the server starts, so even the first request is answered by
        // path.
        LocalHttpsServer.start(server);
        FlightResultsStartTest.logInTraveler();
    }

    /**
     * Needs no server: buildTravelerInfo copies the user's title, here "Ms", into the name prefix
     * of the personal details.
     */
    @Test
    public void travelerInfoTakesTitleAsNamePrefix() {
        User user = new User();
        user.firstName = "Ann";
        user.title = "Ms";
        assertEquals("Ms", FlightBookingHelper.buildTravelerInfo(user).extPersonalDetails.namePrefix);
    }

    @Test
    public void selectedFlightOpensCheckout() throws Exception {
        // No answer is given for userSelections here, so only the bookings answer feeds the
        // checkout.
        serve("traveler.json", "search.json", null, "book.json");

        Intent intent = FlightResultsStartTest.searchIntent();

        DorroVikOneWayFlightsListActivity activity = Robolectric.buildActivity(DorroVikOneWayFlightsListActivity.class, intent).setup().get();
        // The condition counts the requests the server has received; the flight is picked only
        // after two have arrived.
        FlightResultsStartTest.idleUntil(() -> server.getRequestCount() >= 2);
        FlightResultsStartTest.selectFirstFlight(activity);
        // The checkout is found by its tag only after the transaction that adds it has run, so the
        // check waits for it.
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG") != null);

        Fragment checkout = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG");
        assertTrue(String.valueOf(checkout), checkout instanceof FlightBookingReservationFragment);
        TextView name = checkout.requireView().findViewById(R.id.flight_booking_payment_user_details_username);
        // The expected name comes from the served answers.
        assertEquals("Ann Lee", name.getText().toString());
        // No saved card in the answer: the card form offers adding one, and Finalize stays off.
        assertEquals(View.GONE, checkout.requireView().findViewById(R.id.select_credit_card_spinner).getVisibility());
        assertEquals(View.VISIBLE, checkout.requireView().findViewById(R.id.credit_card_add_new).getVisibility());
        assertFalse(checkout.requireView().findViewById(R.id.out_in_details_select_btn).isEnabled());
    }

    /** The booking asks for the card's security code: the new-card form refuses "12a" at Done and takes "123". */
    @Test
    public void newCardSecurityCodeIsDigits() throws Exception {
        // Same flow as the previous check, but the bookings answer is the variant whose card form
        // asks for a security code.
        serve("traveler.json", "search.json", null, "book_cvv.json");
        DorroVikOneWayFlightsListActivity activity = Robolectric.buildActivity(DorroVikOneWayFlightsListActivity.class, FlightResultsStartTest.searchIntent()).setup().get();
        FlightResultsStartTest.idleUntil(() -> server.getRequestCount() >= 2);
        FlightResultsStartTest.selectFirstFlight(activity);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG") != null);
        Fragment checkout = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG");
        // Tapping the card area adds the new-card fragment in a transaction;
        // executePendingTransactions runs it now, so the lookup on the next line finds the
        // fragment.
        FlightRoundTripBookingStartTest.tap(checkout.requireView().findViewById(R.id.select_credit_card_wraper));
        activity.getSupportFragmentManager().executePendingTransactions();
        View form = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_NEW_CARD_FRAGMENT_TAG").requireView();
        // The card type field is acted on before the code is typed, and idle lets whatever that
        // starts finish first.
        CarBookingActivityTest.callOnce(form.findViewById(R.id.new_credit_card_type));
        FlightResultsStartTest.idle();
        // The error is read from the TextInputLayout wrapper, where the form puts it, not from the
        // edit text.
        TextInputLayout code = form.findViewById(R.id.cvv_wrap);
        type(form, R.id.cvv_text_edit, "12a");
        FlightRoundTripBookingStartTest.tap(form.findViewById(R.id.out_in_details_select_btn));
        // String.valueOf turns the error into text; a null error reads as "null" and fails the
        // equality with a readable message.
        assertEquals(activity.getString(R.string.this_field_is_required), String.valueOf(code.getError()));
        type(form, R.id.cvv_text_edit, "123");
        FlightRoundTripBookingStartTest.tap(form.findViewById(R.id.out_in_details_select_btn));
        assertNull(code.getError());
    }

    /** The checkout's taxes link opens the popup of the booked fare's taxes; one tap on the popup closes it. */
    @Test
    public void taxesPopupClosesOnTap() throws Exception {
        // The card-bearing bookings answer supplies the fare whose taxes the popup lists.
        serve("traveler.json", "search.json", null, "book_cards.json");
        DorroVikOneWayFlightsListActivity activity = Robolectric.buildActivity(DorroVikOneWayFlightsListActivity.class, FlightResultsStartTest.searchIntent()).setup().get();
        FlightResultsStartTest.idleUntil(() -> server.getRequestCount() >= 2);
        FlightResultsStartTest.selectFirstFlight(activity);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG") != null);
        Fragment checkout = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG");
        FlightRoundTripBookingStartTest.tap(checkout.requireView().findViewById(R.id.out_in_details_price_taxes_fees_charges_btn));
        FlightResultsStartTest.idle();
        // The cast expects a DialogFragment under the "taxes" tag; if no fragment is there,
        // requireView on the next line throws.
        DialogFragment taxes = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("taxes");
        View popup = taxes.requireView();
        assertTrue(FlightRoundTripBookingStartTest.shownText(popup, "Air passenger duty"));
        // The popup must be shown and laid out, or the centre point computed below would not fall
        // on it.
        assertTrue(popup.isShown() && popup.getHeight() > 0);
        int[] at = new int[2];
        popup.getLocationInWindow(at);
        // The centre of the popup in window coordinates: at (0, 100) with a size of 400 by 200 it
        // is x 200, y 200.
        float x = at[0] + popup.getWidth() / 2f, y = at[1] + popup.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and then an up event at the same point, 50 ms apart and sharing one down
        // time, make a single tap on the dialog's window.
        taxes.requireDialog().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        taxes.requireDialog().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        FlightResultsStartTest.idle();
        // After idle the dismissed dialog fragment has been removed from the manager, so its tag
        // finds nothing.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("taxes"));
    }

    /** The served carbon answer gives the checkout its emission summary; the arrow opens it with the route's average. */
    @Test
    public void carbonSummaryShowsAverage() throws Exception {
        serve("traveler.json", "search.json", null, "book.json");
        // The dispatcher serve set is kept, so the wrapper below answers the carbon path itself
        // and passes every other path on to it.
        Dispatcher answers = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getPath().contains("carbonEmissions")
                        ? new MockResponse().setBody(FlightResultsStartTest.resource("carbon.json")) : answers.dispatch(request);
            }
        });
        DorroVikOneWayFlightsListActivity activity = Robolectric.buildActivity(DorroVikOneWayFlightsListActivity.class, FlightResultsStartTest.searchIntent()).setup().get();
        // This waits for three requests, one more than the other checks, before a flight is
        // picked.
        FlightResultsStartTest.idleUntil(() -> server.getRequestCount() >= 3);
        FlightResultsStartTest.selectFirstFlight(activity);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG") != null);
        // The arrow is looked up inside the checkout's flights list, where the carbon indicator
        // sits.
        View arrow = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG").requireView()
                .findViewById(R.id.flight_booking_payment_flights_list).findViewById(R.id.calculation_info_arrow);
        FlightRoundTripBookingStartTest.tap(arrow);
        FlightResultsStartTest.idle();
        // findBinding returns the binding of the layout that contains the arrow, giving access to
        // the indicator's other views.
        CarbonCheckoutIndicatorBinding summary = DataBindingUtil.findBinding(arrow);
        // The expected text groups thousands with a comma.
        assertEquals("1,000 kg CO2", summary.actionIcon.getText().toString());
        assertTrue(summary.actionIcon.isShown());
    }

    /**
     * The traveller's profile lacks the address the booking needs: Finalize opens the missing
     * address form, the address is typed and the country picked, and Finalize books on to the
     * confirmation with the typed address sent.
     */
    @Test
    public void missingAddressTypedThenBooked() throws Exception {
        // Both missing-address checks share typeMissingAddress; this one books straight from the
        // typed form.
        DorroVikOneWayFlightsListActivity activity = typeMissingAddress();
        bookMissingAddress(activity, activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_MISSING_ADDRESS_FRAGMENT_TAG").requireView());
    }

    /**
     * The missing address form, typed and its country picked, is restored from its saved state as
     * Android does after a recreation: it keeps the country and the address, and Finalize books.
     */
    @Test
    public void missingAddressKeptWhenFormRestored() throws Exception {
        DorroVikOneWayFlightsListActivity activity = typeMissingAddress();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment form = fragments.findFragmentByTag("FLIGHT_BOOKING_MISSING_ADDRESS_FRAGMENT_TAG");
        // A recreation is imitated: a new instance gets the same arguments and the state saved
        // from the live form, and setInitialSavedState is called before the instance is added, as
        // FragmentManager requires.
        Fragment restored = new FlightMissingAddressFragment();
        restored.setArguments(form.getArguments());
        // saveFragmentInstanceState needs the form to be currently added, so it is called before
        // the transaction that removes it.
        restored.setInitialSavedState(fragments.saveFragmentInstanceState(form));
        // Removing and adding in one commitNow leaves only the restored form under the tag, and it
        // is created at once rather than in a pending transaction.
        fragments.beginTransaction().remove(form).add(R.id.content_frame, restored, "FLIGHT_BOOKING_MISSING_ADDRESS_FRAGMENT_TAG").commitNow();
        FlightResultsStartTest.idle();
        assertEquals("United States", ((TextView) restored.requireView().findViewById(R.id.country_edit)).getText().toString());
        // The restored form's own view is used, since the old form's view left the screen with it.
        bookMissingAddress(activity, restored.requireView());
    }

    /** Opens the missing address form from the checkout of a traveller without the address, picks the country and types the address. */
    private DorroVikOneWayFlightsListActivity typeMissingAddress() throws Exception {
        // traveler_no_address supplies the profile without the address, and booked.json answers
        // the userSelections call that Finalize on the form makes.
        serve("traveler_no_address.json", "search.json", "booked.json", "book_cards.json");
        DorroVikOneWayFlightsListActivity activity = Robolectric.buildActivity(DorroVikOneWayFlightsListActivity.class, FlightResultsStartTest.searchIntent()).setup().get();
        FlightResultsStartTest.idleUntil(() -> server.getRequestCount() >= 2);
        FlightResultsStartTest.selectFirstFlight(activity);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG") != null);
        Fragment checkout = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG");
        // With the address absent, Finalize on the checkout opens the address form instead of
        // booking.
        FlightRoundTripBookingStartTest.tap(checkout.requireView().findViewById(R.id.out_in_details_select_btn));
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_MISSING_ADDRESS_FRAGMENT_TAG") != null);

        View form = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_MISSING_ADDRESS_FRAGMENT_TAG").requireView();
        // The country is picked on the country screen the field opens.
        FlightRoundTripBookingStartTest.tap(form.findViewById(R.id.country_edit_container));
        // Robolectric records starts for a result apart from plain starts; this takes the newest
        // of them, which must be the country picker.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CountryAutoCompleteActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is built from the same intent, and returnLocation is handed a place whose
        // name is what the form is expected to show.
        CountryAutoCompleteActivity countries = Robolectric.buildActivity(CountryAutoCompleteActivity.class, picker.intent).setup().get();
        JsonLocation us = new JsonLocation();
        us.placeId = "US";
        us.name = "United States";
        countries.returnLocation(us);
        // receiveResult finds the request code that was used with that intent and delivers the
        // picker's result intent to the flight activity's onActivityResult.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        FlightResultsStartTest.idle();
        assertEquals("United States", ((TextView) form.findViewById(R.id.country_edit)).getText().toString());
        // Each type call asserts the field is shown and laid out before it sets the text.
        type(form, R.id.line1_edit, "1 Main St");
        type(form, R.id.city_edit, "Springfield");
        type(form, R.id.state_edit, "IL");
        type(form, R.id.zip_edit, "62701");
        return activity;
    }

    /** Finalize on the missing address form books on to the confirmation with the typed address sent. */
    private void bookMissingAddress(DorroVikOneWayFlightsListActivity activity, View form) throws Exception {
        FlightRoundTripBookingStartTest.tap(form.findViewById(R.id.flights_missing_address_finalize_button));
        // The country picker's start stays in the started list: wait for the confirmation to stand last.
        FlightResultsStartTest.idleUntil(() -> FlightBookingConfirmationActivity.class.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        // Recorded requests are taken in arrival order until the userSelections call; takeRequest
        // returns null after 10 seconds, and getPath on null then throws, failing the check.
        RecordedRequest sent;
        do {
            sent = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        } while (!sent.getPath().contains("userSelections"));
        // The typed street must appear in the body the booking sent.
        assertTrue(sent.getBody().readUtf8().contains("1 Main St"));
        // getNextStartedActivity removes the confirmation start it returns.
        assertEquals(FlightBookingConfirmationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The booking answer names a policy the flight breaks: the reason-code screen lists the
     * traveller's served codes, the second is picked and Continue leads to the checkout; Finalize
     * sends the picked code, and the answer asking for card authentication opens its popup, whose
     * button opens the bank's page. The bank's return link, given to Android, reaches LinkActivity:
     * a return for another booking changes nothing, the booking's own continues it to the
     * confirmation.
     */
    @Test
    public void outOfPolicyFlightTakesReasonCodeThenCardAuthentication() throws Exception {
        // traveler_reason_codes supplies the reason codes, book_violation the broken policy, and
        // sca.json answers the booking call with the request for card authentication.
        serve("traveler_reason_codes.json", "search.json", "sca.json", "book_violation.json");
        // The controller is kept because newIntent is later delivered through it.
        ActivityController<DorroVikOneWayFlightsListActivity> flights = Robolectric.buildActivity(DorroVikOneWayFlightsListActivity.class, FlightResultsStartTest.searchIntent()).setup();
        DorroVikOneWayFlightsListActivity activity = flights.get();
        FlightResultsStartTest.selectFirstFlight(activity);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(FlightBookingReasonCodeFragment.logTag) != null);

        View reasons = activity.getSupportFragmentManager().findFragmentByTag(FlightBookingReasonCodeFragment.logTag).requireView();
        assertTrue(FlightRoundTripBookingStartTest.shownText(reasons, "Fare above the company cap"));
        ListView codes = reasons.findViewById(R.id.list_view_reason_codes);
        // When footers are added, ListView wraps its adapter in one whose count includes them, so
        // they are subtracted to leave the two served codes; the item at index 1 is the second
        // code.
        assertEquals(2, codes.getAdapter().getCount() - codes.getFooterViewsCount());
        assertEquals("Client meeting time", codes.getAdapter().getItem(1));
        // Continue stays off until a code is picked.
        assertFalse(reasons.findViewById(R.id.out_in_details_select_btn).isEnabled());
        // Child 1 is position 1 only while the list shows its top row, as it does right after
        // setup.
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
        String body = sent.getBody().readUtf8();
        // The picked code goes out as a quoted JSON string.
        assertTrue(body.contains("\"RC2\""));
        View popup = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("redirect")).requireView();
        View redirect = popup.findViewById(R.id.redirect_btn);
        assertTrue(redirect.isShown() && redirect.getHeight() > 0);
        redirect.performClick();
        // The redirect button starts a view intent whose data is the booking's authentication
        // page, carrying the booking id BK2.
        assertEquals("https://bank.test/3ds/BK2", shadowOf(activity).getNextStartedActivity().getDataString());

        // After the bank's page the booking is confirmed. The return link is the one the booking sent.
        String link = URLDecoder.decode(body.replaceFirst("(?s).*\"paymentAuthenticationReturnUrl\":\"([^\"]*)\".*", "$1"), "UTF-8");
        Dispatcher before = server.getDispatcher();
        // From now on the booking call is answered with booked.json instead of the authentication
        // request, and other paths go to the previous dispatcher.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getPath().contains("userSelections") ? new MockResponse().setBody(FlightResultsStartTest.resource("booked.json")) : before.dispatch(request);
            }
        });
        // A return link carrying another booking id, BK9 in place of BK2, must make no request and
        // start nothing.
        int requests = server.getRequestCount();
        cardAuthReturn(flights, link.replace("BK2", "BK9"));
        FlightResultsStartTest.idle();
        assertEquals(requests, server.getRequestCount());
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        // The booking's own link has to lead on to the confirmation, carrying the confirmation
        // code from the served answer.
        cardAuthReturn(flights, link);
        FlightResultsStartTest.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent confirmation = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightBookingConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals("QX7PNR", confirmation.getStringExtra("FLIGHT_CONFIRMATION_ACTIVITY_CONFIRMATION_KEY"));
    }

    /**
     * The bank's return link handed to Android; LinkActivity reopens the flight screen with CLEAR_TOP,
     * which Android gives to the open one's onNewIntent since the screen is singleTop.
     */
    private static void cardAuthReturn(ActivityController<DorroVikOneWayFlightsListActivity> flights, String link) throws Exception {
        // The link is followed as Android would follow it; the start it causes is read from the
        // flight activity's shadow.
        EmailLinksStartTest.follow(link);
        Intent reopen = shadowOf(flights.get()).getNextStartedActivity();
        assertEquals(DorroVikOneWayFlightsListActivity.class.getName(), reopen.getComponent().getClassName());
        // Only the CLEAR_TOP bit is masked out; other flags on the intent are allowed.
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The launch mode comes from the manifest through PackageManager, so a change to the
        // manifest breaks this assertion.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, flights.get().getPackageManager().getActivityInfo(reopen.getComponent(), 0).launchMode);
        // ActivityController.newIntent hands the intent to the running activity's onNewIntent
        // instead of creating a second activity.
        flights.newIntent(reopen);
    }

    /**
     * Branded fares: a flight blocked by two policies opens the policy popup with its title and
     * policies; a flight with fares shows one line per fare (the one breaking both policies as a
     * prohibited line); the Flex fare is picked and Select books its bundle on to the checkout.
     */
    @Test
    public void blockedFlightExplainedAndBrandedFareBooked() throws Exception {
        // search_fares.json holds one flight with branded fares, first in the list, and one
        // blocked flight, second.
        serve("traveler.json", "search_fares.json", null, "book.json");
        DorroVikOneWayFlightsListActivity activity = Robolectric.buildActivity(DorroVikOneWayFlightsListActivity.class, FlightResultsStartTest.searchIntent()).setup().get();
        ListView flights = FlightResultsStartTest.shownFlights(activity);

        // The blocked flight, second in the list, explains itself in the policy popup.
        tapRow(flights, flights.getHeaderViewsCount() + 1);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("policiesPopup") != null);
        androidx.fragment.app.DialogFragment popup = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("policiesPopup");
        TextView title = popup.requireView().findViewById(R.id.flight_booking_policy_dialog_title);
        assertTrue(title.isShown() && title.getHeight() > 0);
        assertEquals(activity.getString(R.string.flight_booking_policy_blocked_dialog_title), title.getText().toString());
        assertTrue(FlightRoundTripBookingStartTest.shownText(popup.requireView(), "Business class is not allowed"));
        assertTrue(FlightRoundTripBookingStartTest.shownText(popup.requireView(), "Fares over 800 USD need approval"));
        // Cancel closes the policy popup before the other flight is tapped.
        FlightRoundTripBookingStartTest.tap(popup.requireView().findViewById(R.id.cancel_button));
        FlightResultsStartTest.idle();

        // The flight with fares lists them, the prohibited one with its policies.
        tapRow(flights, flights.getHeaderViewsCount());
        // The details screen replaces what is in content_frame, so it is looked up by container id
        // rather than by tag.
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OutboundInboundBudgetFlightDetailsFragment);
        View details = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        RecyclerView fares = details.findViewById(R.id.fares_list_view);
        // getChildCount counts only laid-out rows, so all three fares are on screen.
        assertEquals(3, fares.getChildCount());
        assertTrue(FlightRoundTripBookingStartTest.shownText(fares.getChildAt(0), "Basic"));
        // The second fare is the prohibited one; its line shows the view-details text instead of a
        // bookable choice.
        assertTrue(FlightRoundTripBookingStartTest.shownText(fares.getChildAt(1).findViewById(R.id.prohibited_policy_description),
                activity.getString(R.string.flight_booking_view_details)));
        View select = details.findViewById(R.id.out_in_details_select_btn);
        // Select stays off until a fare is picked.
        assertFalse(select.isEnabled());
        View flex = fares.getChildAt(2);
        assertTrue(FlightRoundTripBookingStartTest.shownText(flex, "Flex"));
        FlightRoundTripBookingStartTest.tap(flex);
        assertTrue(((android.widget.RadioButton) flex.findViewById(R.id.fare_radio_button)).isChecked());
        assertTrue(select.isEnabled());
        FlightRoundTripBookingStartTest.tap(select);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG") != null);
        RecordedRequest sent;
        // Requests are taken in order until the bookings call, and the picked Flex fare must
        // travel in it as bundleId "2".
        do {
            sent = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        } while (!sent.getPath().contains("bookings"));
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("\"bundleId\":\"2\""));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG") instanceof FlightBookingReservationFragment);
    }

    /** Scrolls the row into the list's view and taps it, as a finger does. */
    private static void tapRow(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(row.isShown() && row.getHeight() > 0);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Focus moves to the field before its text is set, so the field that had focus loses it first,
     * as it would under a finger.
     */
    private static void type(View form, int field, String text) {
        TextView edit = form.findViewById(field);
        assertTrue(edit.isShown() && edit.getHeight() > 0);
        edit.requestFocus();
        edit.setText(text);
    }

}
