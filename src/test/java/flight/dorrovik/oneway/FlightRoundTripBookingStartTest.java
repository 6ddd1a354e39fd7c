/*
 * Drives one round-trip booking from the search form to the confirmation, with every network
 * answer served by a local mock server. The dispatcher maps request paths to canned JSON, so each
 * screen gets its data from the same server, and the logged-in traveler, saved last search and
 * feature flag are set before the form opens. The flow activity then runs in order: outbound list,
 * sort, filter, details, outbound and return selection, checkout, booking request and
 * confirmation. The test reuses the waiting and selection helpers of FlightResultsStartTest, so
 * those helpers and this test's tap and shownText helpers are shared between the two classes.
 */
package flight.dorrovik.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welderel.databinding.FlightResultsMenuBinding;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.LoggedInSession;
import com.galletix.model.ModelsHub;
import com.galletix.model.modellogic.BookingToolRules;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.pojo.Portrait;
import com.galletix.model.users.telnetia.pojo.Profiles;
import com.galletix.model.users.telnetia.pojo.User;
import com.utils.common.utils.ExtrasHelper;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.android.LDClient;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.ui.NavigationHelper;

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
import flight.dorrovik.DorroVikPrefs;
import flight.dorrovik.FlightBookingConfirmationActivity;
import hotel.HotelTestServer;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.controller.FlightBookingFilterAdapter;
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.ui.DorroVikFlowActivity;
import flight.dorrovik.ui.FlightBookingFareRulesActivity;
import flight.dorrovik.ui.FlightBookingFilterFragment;
import flight.dorrovik.ui.FlightBookingReservationFragment;
import flight.dorrovik.ui.FlightRequestActivity;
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

    /**
     * Each test instance gets its own server, and stop() shuts it down after the test.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Logs the traveler out and stops the server, so the next test starts with no session and no
     * open port.
     */
    @After
    public void stop() throws Exception {
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
        LocalHttpsServer.stop(server);
    }

    @Test
    public void roundTripSortedFilteredAndBookedWithSavedCard() throws Exception {
        // Routes are tried in order, and the order matters: the booking request goes to a path
        // like /bookings/BK2/userSelections, which also contains "bookings", so userSelections
        // must be checked first or it would get the cards answer. Any path not listed gets a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/places/v1.0/placeDetails")) {
                    return new MockResponse().setBody("{\"header\":{\"statusCode\":200},\"location\":{\"city\":{\"name\":\"London\"},"
                            + "\"country\":{\"code\":\"GB\",\"name\":\"United Kingdom\"},\"lat\":51.47,\"lon\":-0.45}}");
                } else if (path.startsWith("/mobile-web/booking/hotels")) {
                    // The hotel search and availability answers come from the hotel tests'
                    // resources; the confirmation's hotel suggestion is drawn from them.
                    return new MockResponse().setBody(HotelTestServer.resource("search.json"));
                } else if (path.startsWith("/search?version=1")) {
                    return new MockResponse().setBody(HotelTestServer.resource("availability.json"));
                } else if (path.contains("externalTraveler")) {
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
        // The server must be running before login and before any screen sends a request.
        LocalHttpsServer.start(server);
        FlightResultsStartTest.logInTraveler();
        // As the client configuration leaves it: hotel and flight booking with the CWT tool, so the confirmation suggests hotels.
        BookingToolRules.applyBookingState(ModelsHub.getInstance().getSharedData(), null, true, true, false, false, false, "cwt", null);

        // The search form starts the flow activity for a round trip.
        Intent search = searchOnForm();
        // searchOnForm returns the intent the form started, so this checks that Search leads to
        // the flow activity and not somewhere else.
        assertEquals(DorroVikFlowActivity.class.getName(), search.getComponent().getClassName());
        DorroVikFlowActivity activity = Robolectric.buildActivity(DorroVikFlowActivity.class, search).setup().get();
        // shownFlights waits until the list holds at least one row beyond its headers, since the
        // search answer arrives on another thread.
        ListView flights = FlightResultsStartTest.shownFlights(activity);
        Fragment outbound = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_SEARCH_OUTBOUND_LIST");
        // Headers and footers are subtracted so only flight rows are counted; the served
        // round-trip answer is expected to hold three outbound flights.
        assertEquals(3, flights.getAdapter().getCount() - flights.getHeaderViewsCount() - flights.getFooterViewsCount());

        // The travel requirements link opens the Sherpa page with the searched trip's segments.
        tap(outbound.requireView().findViewById(R.id.sherpa_link_field));
        // The link opens a page whose URL carries its trip data as Base64 after "data=".
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("URL");
        // The +5 skips the five characters of "data=", leaving only the encoded part to decode as
        // UTF-8.
        String config = new String(java.util.Base64.getDecoder().decode(url.substring(url.indexOf("data=") + 5)), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(config, config.contains("\"JFK\"") && config.contains("\"LHR\""));

        // Sort by departure time: the 08:00 flight comes first.
        FlightResultsMenuBinding menu = DataBindingUtil.getBinding(outbound.requireView().findViewById(R.id.flight_results_menu_bar));
        // The sort button replaces the list with the filter fragment in the content frame; idle()
        // gives the posted transaction time to run.
        tap(menu.sortButton);
        FlightResultsStartTest.idle();
        Fragment filter = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(filter), filter instanceof FlightBookingFilterFragment);
        ViewPager pager = filter.requireView().findViewById(R.id.pager);
        // The pager's pages are found by type, not by index; the sort page is the one that is a
        // RadioGroup.
        RadioGroup sort = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof RadioGroup) {
                sort = (RadioGroup) pager.getChildAt(i);
            }
        }
        tap(sort.findViewById(R.id.radio1));
        assertEquals(R.id.radio1, sort.getCheckedRadioButtonId());
        // The select button applies the chosen sort and goes back to the list, where the first row
        // after the headers must now be F2.
        tap(filter.requireView().findViewById(R.id.out_in_details_select_btn));
        FlightResultsStartTest.idle();
        assertEquals("F2", ((DorroVikFlightPackageWrapper) flights.getItemAtPosition(flights.getHeaderViewsCount())).flight.flightId);

        // Filter out American Airlines: one flight stays, and the footer counts the ones left out.
        tap(menu.filterButton);
        FlightResultsStartTest.idle();
        filter = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        pager = filter.requireView().findViewById(R.id.pager);
        // The filter page is the ListView among the pager's children.
        ListView options = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView) {
                options = (ListView) pager.getChildAt(i);
            }
        }
        // Only FilterItem rows labelled "American Airlines" are clicked; rows of other types, such
        // as section headers, are skipped.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            Object item = options.getAdapter().getItem(i);
            if (item instanceof FlightBookingFilterAdapter.FilterItem && "American Airlines".equals(((FlightBookingFilterAdapter.FilterItem) item).label)) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
            }
        }
        tap(filter.requireView().findViewById(R.id.out_in_details_select_btn));
        FlightResultsStartTest.idle();
        // With one flight left out of three, the footer must report 3 - 1 = 2 flights filtered
        // out. The footer is the adapter's last row.
        assertEquals(1, flights.getAdapter().getCount() - flights.getHeaderViewsCount() - flights.getFooterViewsCount());
        assertEquals("F2", ((DorroVikFlightPackageWrapper) flights.getItemAtPosition(flights.getHeaderViewsCount())).flight.flightId);
        View footer = flights.getAdapter().getView(flights.getAdapter().getCount() - 1, null, flights);
        assertEquals(activity.getString(R.string.x_flights_are_filtered_out, 2), ((TextView) footer.findViewById(R.id.tv_filter_counter)).getText().toString());
        // The footer's button shows all flights again.
        assertTrue(footer.findViewById(R.id.btn_apply).performClick());
        FlightResultsStartTest.idle();
        assertEquals(3, flights.getAdapter().getCount() - flights.getHeaderViewsCount() - flights.getFooterViewsCount());

        // The first outbound flight's details: their travel requirements link opens the Sherpa page too.
        flights.performItemClick(flights.getAdapter().getView(flights.getHeaderViewsCount(), null, flights), flights.getHeaderViewsCount(), flights.getHeaderViewsCount());
        FlightResultsStartTest.idle();
        Fragment details = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        tap(details.requireView().findViewById(R.id.sherpa_link_field));
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("URL").contains("data="));
        // Going back to the list before selectFirstFlight is needed, because that helper looks up
        // the list again in the content frame.
        activity.getSupportFragmentManager().popBackStackImmediate();

        // Outbound, then return flight picked and selected: the reservation is sent and the checkout opens.
        FlightResultsStartTest.selectFirstFlight(activity);
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_SEARCH_INBOUND_LIST") != null);
        FlightResultsStartTest.selectFirstFlight(activity);
        // Selecting the return flight sends the reservation and shows the checkout under its own
        // tag.
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG") != null);
        Fragment checkout = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG");
        assertTrue(String.valueOf(checkout), checkout instanceof FlightBookingReservationFragment);
        // The fare-rules link opens the fare rules.
        TextView links = checkout.requireView().findViewById(R.id.flight_booking_fare_rules_hazardous_goods_text_view);
        assertTrue(links.isShown() && links.getHeight() > 0);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        assertEquals(FlightBookingFareRulesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The taxes and fees button opens their breakdown.
        tap(checkout.requireView().findViewById(R.id.out_in_details_price_taxes_fees_charges_btn));
        FlightResultsStartTest.idle();
        // The breakdown is a dialog fragment added under the tag "taxes".
        androidx.fragment.app.DialogFragment taxes = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("taxes");
        assertTrue(shownText(taxes.requireView(), "Air passenger duty"));
        // dismissNow removes the dialog at once, so the checkout views are in front again before
        // the card spinner is used.
        taxes.dismissNow();
        // The second saved card is picked, and Finalize books with it.
        Spinner cards = checkout.requireView().findViewById(R.id.select_credit_card_spinner);
        assertTrue(cards.isShown() && cards.getHeight() > 0);
        // Position 1 is the second saved card; the booking body below must then carry
        // "selectedCard":2.
        cards.setSelection(1);
        tap(checkout.requireView().findViewById(R.id.out_in_details_select_btn));
        FlightResultsStartTest.idle();
        // takeRequest hands back recorded requests in arrival order, each wait lasting up to 10
        // seconds; earlier requests such as the traveler and search calls are skipped until the
        // booking request appears.
        RecordedRequest sent;
        do {
            sent = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        } while (!sent.getPath().contains("userSelections"));
        // BK2 is the booking id the served answers give, so the request must use it in its path.
        assertTrue(sent.getPath(), sent.getPath().contains("/bookings/BK2/userSelections"));
        assertTrue(sent.getBody().readUtf8().contains("\"selectedCard\":2"));
        // The started list keeps the earlier starts: wait for the confirmation to stand last.
        FlightResultsStartTest.idleUntil(() -> FlightBookingConfirmationActivity.class.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        Intent confirmation = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightBookingConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());

        // The confirmation screen shows the served PNR.
        FlightBookingConfirmationActivity confirmed = Robolectric.buildActivity(FlightBookingConfirmationActivity.class, confirmation).setup().get();
        FlightResultsStartTest.idle();
        assertTrue(shownText(confirmed.getWindow().getDecorView(), "QX7PNR"));
        // The hotel found for the new trip is suggested.
        assertTrue(shownText(confirmed.getWindow().getDecorView(), "Hotel Lumiere"));
        // The price's taxes and fees open their breakdown.
        tap(confirmed.findViewById(R.id.out_in_details_price_taxes_fees_charges_btn));
        // Same taxes dialog as on the checkout, now added to the confirmation's fragment manager.
        FlightResultsStartTest.idle();
        assertTrue(shownText(confirmed.getSupportFragmentManager().findFragmentByTag("taxes").requireView(), "Air passenger duty"));
        // View trips and back to home both open the home.
        Intent trips = openedByTap(confirmed.findViewById(R.id.confirmation_view_itinerary_btn));
        // View trips opens the home screen with tab 1 selected, where a missing extra would read
        // as 0 and fail.
        assertEquals(NavigationHelper.buildIntent("HOME", 0, null).getComponent(), trips.getComponent());
        assertEquals(1, trips.getIntExtra("open_with_default_tab_key", 0));
        // Back to home must open the same home component as view trips.
        assertEquals(trips.getComponent(), openedByTap(confirmed.findViewById(R.id.txv_back_to_home)).getComponent());
    }

    /**
     * Taps the control and returns the intent it started, read from the application's recorded
     * starts instead of a given activity's.
     */
    private static Intent openedByTap(View control) {
        tap(control);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The form as the home opens it, with the last search's airports: dates picked, then the two
     * time pickers that open after them; Search gives the results screen's intent.
     */
    private static Intent searchOnForm() throws InterruptedException {
        // The saved last search fills in the form's airports; the country codes set the trip's two
        // countries.
        DorroVikLastSearch last = new DorroVikLastSearch();
        last.setLastSearchedDepartureAirport(FlightResultsStartTest.airport("JFK"));
        last.getLastSearchedDepartureAirport().setCountryCode("US");
        last.setLastSearchedArrivalAirport(FlightResultsStartTest.airport("LHR"));
        last.getLastSearchedArrivalAirport().setCountryCode("GB");
        ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient()).setFlagValue("android_sherpa_enabled", LDValue.of(true));
        DorroVikPrefs.getInstance(RuntimeEnvironment.getApplication()).addLastSearch(last);
        // The home opens the form with this intent and an empty extras bundle.
        Intent intent = NavigationHelper.buildIntent("NAV_FLIGHT_REQUEST", Intent.FLAG_ACTIVITY_CLEAR_TOP, new Bundle());
        FlightRequestActivity form = Robolectric.buildActivity(FlightRequestActivity.class, intent).setup().get();
        FlightResultsStartTest.idle();
        View view = form.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        // Tapping the date field starts the date picker for a result; the test answers it itself
        // below.
        tap(view.findViewById(R.id.departure_date_container));
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. The dates are 7 and 9 days from
        // now.
        long day = 24L * 3600 * 1000;
        Intent dates = new Intent().putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", System.currentTimeMillis() + 7 * day)
                .putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", System.currentTimeMillis() + 9 * day);
        // The dates go back as the picker's result with code 200 to the request the form made.
        shadowOf(form).receiveResult(picker.intent, 200, dates);
        // After the dates, a time picker opens for the departure and then for the return. Each
        // round confirms the shown one and checks that its field now has a value.
        for (int time : new int[]{R.id.departure_time_val, R.id.return_departure_time_val}) {
            FlightResultsStartTest.idle();
            tap(view.findViewById(R.id.set_time_picker));
            FlightResultsStartTest.idle();
            assertFalse(((TextView) view.findViewById(time)).getText().toString().isEmpty());
        }
        // Search starts the results screen, and its intent is what this method returns.
        tap(view.findViewById(R.id.out_in_details_select_btn));
        return shadowOf(form).getNextStartedActivity();
    }

    /** Taps a control the user can reach: shown, with a size. */
    static void tap(View control) {
        // A control that is hidden, under a hidden parent, or has zero height fails here instead
        // of being clicked silently.
        assertTrue(String.valueOf(control), control.isShown() && control.getHeight() > 0);
        control.performClick();
    }

    /**
     * Searches the view tree depth first for a shown TextView whose text contains the given
     * string.
     */
    static boolean shownText(View view, String text) {
        // isShown also requires every ancestor to be visible, so text under a hidden parent does
        // not count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // A group that does not match is searched child by child, and the first match ends the
        // search.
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
