/*
 * Walks the hotel booking flow through Robolectric screens, each one built from the intent the
 * previous screen started, while the local server answers every back-end call from a file.
 * openBooking goes from search results to the reservation form, and each test then drives the form
 * and checks what the next screen shows; the full booking also checks the JSON body the server
 * recorded. Tests vary the flow by swapping one file under an existing prefix before start. Every
 * wait goes through HotelTestServer.await, so a wait that times out gives null and the following
 * line fails.
 */
package hotel.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welderel.ui.activities.HotelBookingConfirmationCwtActivity;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.ui.NavigationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import beldezo.cdr.ui.CdrAutocompleteActivity;
import hotel.HotelTestServer;
import hotel.memberships.AddNewMembershipActivity;
import hotel.results.ui.HotelResultsCwtActivity;
import hotel.rooms.ui.HotelRoomCwtActivity;
import hotel.rooms.ui.HotelRoomSelectCwtActivity;
import hotel.ui.HotelDetailsCwtActivity;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The booking screen as the room screen's Book button opens it: once the served traveller details,
 * PNR search (no PNR, so the account and its CDRs), card brands and memberships arrive, the reservation
 * form shows the hotel; the CDR values and a membership are filled in, its Finalize sends them with the
 * reservation and the confirmation shows the served confirmation number.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HotelBookingReservationStartTest {

    /**
     * Matching goes by the first prefix in insertion order; a later answer() with a prefix already
     * present swaps the file but keeps its place, which the other two tests use for "/docs" and
     * "/registration". Unmatched paths get 404.
     */
    private final HotelTestServer server = new HotelTestServer()
            .answer("/mobile-web/booking/hotels", "search.json")
            .answer("/search?version=1", "availability.json")
            .answer("/rail-shopping", "property.json")
            .answer("/mobile-web/booking/rules", "rules.json")
            .answer("/config/guid-1", "traveller.json")
            .answer("/preferences", "pnr.json")
            .answer("/gateway/fop/config", "brands.json")
            .answer("/env", "memberships.json")
            .answer("/docs", "reservation.json")
            .answer("/host", "accounts.json")
            .answer("/registration", "cdrs.json");

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void roomBookOpensTheReservationForm() throws Exception {
        server.start();
        HotelBookingReservationCWTActivity1 booking = openBooking();
        TextView hotel = HotelTestServer.await(() -> booking.findViewById(R.id.hotel_reservation_hotel_name));
        assertNotNull(hotel);
        // On a TextView, findText checks only that view, comparing its trimmed text, so this
        // asserts the name view's own text.
        assertNotNull(HotelTestServer.findText(hotel, "Hotel Lumiere"));

        // With no PNR served, the company account's row opens its served CDR fields, each under its label;
        // the hotel's variant hides Continue: leaving the screen keeps the values and returns to the checkout.
        TextView account = HotelTestServer.await(() -> {
            TextView row = booking.findViewById(R.id.hotel_reservation_account);
            // The null check covers the time before the row is inflated; the row only counts once
            // its text is exactly "Main account".
            return row != null && "Main account".contentEquals(row.getText()) ? row : null;
        });
        assertTrue(account.isShown() && account.getHeight() > 0);
        account.performClick();
        ViewGroup fields = HotelTestServer.await(() -> {
            ViewGroup layout = booking.findViewById(R.id.cdr_views_layout);
            // Waits for exactly two child views in the CDR layout, one for each labelled field
            // checked below, and for the layout to be shown.
            return layout != null && layout.getChildCount() == 2 && layout.isShown() ? layout : null;
        });
        assertNotNull(fields);
        assertTrue(HotelTestServer.findText(fields, "Cost centre").isShown());
        assertTrue(HotelTestServer.findText(fields, "Project").isShown());
        assertFalse(booking.findViewById(R.id.out_in_details_select_btn).isShown());
        // Fields are tagged with their CDR ids; "10" and "11" are the keys the request's cdrs list
        // is checked under at the end.
        EditText costCentre = fields.findViewWithTag("10");
        assertTrue(costCentre.isShown() && costCentre.getHeight() > 0);
        // The free text field shows its length rules under it.
        assertTrue(((View) costCentre.getParent()).findViewById(R.id.instructions).isShown());
        // Expected back as the value of cdrId "10".
        costCentre.setText("4410");
        Spinner project = fields.findViewWithTag("11");
        assertTrue(project.isShown() && project.getHeight() > 0);
        // Position 1 of the spinner, whose value the request later carries as "P-100" for cdrId
        // "11".
        project.setSelection(1);
        booking.onBackPressed();
        // One second of looper time lets the back press remove the fragment, so the lookup below
        // finds it gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(booking.getSupportFragmentManager().findFragmentByTag("CDR_FRAGMENT_TAG"));
        assertTrue(account.isShown());

        // The membership field opens the served programmes; the one picked comes back with its number typed.
        View chain = booking.findViewById(R.id.add_new_loyalty_membership_block_edit_text);
        assertTrue(chain.isShown() && chain.getHeight() > 0);
        chain.performClick();
        // The started intent is kept so that the result can be handed back under it below.
        Intent pick = shadowOf(booking).getNextStartedActivityForResult().intent;
        AddNewMembershipActivity memberships = Robolectric.buildActivity(AddNewMembershipActivity.class, pick).setup().get();
        ListView programmes = memberships.findViewById(R.id.search_location_results_listview);
        TextView lumiere = HotelTestServer.await(() -> {
            programmes.requestLayout();
            return HotelTestServer.findText(programmes, "Lumiere Rewards");
        });
        assertTrue(lumiere.isShown() && lumiere.getHeight() > 0);
        // A search matching nothing keeps the programmes for the next search.
        TextView search = memberships.findViewById(androidx.appcompat.R.id.search_src_text);
        assertTrue(search.isShown() && search.getHeight() > 0);
        search.setText("zzz");
        // await needs a non-null result, so the empty-list check maps to true or null.
        assertNotNull(HotelTestServer.await(() -> programmes.getCount() == 0 ? true : null));
        // The programme coming back shows that the earlier empty search did not drop the list.
        search.setText("Lumiere");
        lumiere = HotelTestServer.await(() -> {
            programmes.requestLayout();
            return HotelTestServer.findText(programmes, "Lumiere Rewards");
        });
        assertTrue(lumiere.isShown() && lumiere.getHeight() > 0);
        View row = (View) lumiere.getParent();
        // The row is the item view holding the label, and its position comes from the list itself,
        // so the click lands on this programme whatever its index.
        programmes.performItemClick(row, programmes.getPositionForView(row), 0);
        // The membership screen was built on its own, so its result code and data are delivered to
        // the booking screen by hand, under the intent it was started with.
        shadowOf(booking).receiveResult(pick, shadowOf(memberships).getResultCode(), shadowOf(memberships).getResultIntent());
        TextView number = booking.findViewById(R.id.add_new_loyalty_membership_number_block_edit_text);
        assertTrue(number.isShown() && number.getHeight() > 0);
        number.setText("LR-5521");

        // Finalize sends the reservation, with the account's CDR values and the membership; the confirmation
        // shows the served booking.
        View finalize = booking.findViewById(R.id.hotel_reservation_finalize);
        assertTrue(finalize.isShown() && finalize.getHeight() > 0);
        finalize.performClick();
        Intent confirmation = HotelTestServer.await(() -> shadowOf(booking).getNextStartedActivity());
        assertEquals(HotelBookingConfirmationCwtActivity.class.getName(), confirmation.getComponent().getClassName());
        // Requests from the earlier screens are read off the queue without waiting and dropped,
        // until the one sent to "/docs", whose body is the reservation.
        RecordedRequest sent = server.server.takeRequest(0, TimeUnit.SECONDS);
        while (!sent.getPath().startsWith("/docs")) {
            sent = server.server.takeRequest(0, TimeUnit.SECONDS);
        }
        JsonObject reservation = JsonParser.parseString(sent.getBody().readUtf8()).getAsJsonObject();
        JsonObject membership = reservation.getAsJsonObject("chosenMembership");
        assertEquals("Lumiere Rewards", membership.get("chainName").getAsString());
        assertEquals("LR-5521", membership.get("cardNum").getAsString());
        JsonObject cdrsData = reservation.getAsJsonObject("cdrsData");
        assertEquals("A1", cdrsData.get("accoundId").getAsString());
        // Keying the values by cdrId makes the checks independent of list order; a repeated id
        // would keep its last value.
        Map<String, String> cdrs = new HashMap<>();
        for (JsonElement cdr : cdrsData.getAsJsonArray("cdrs")) {
            cdrs.put(cdr.getAsJsonObject().get("cdrId").getAsString(), cdr.getAsJsonObject().get("value").getAsString());
        }
        assertEquals("4410", cdrs.get("10"));
        assertEquals("P-100", cdrs.get("11"));
        // Id 12 carries "Sales" although the test filled in only ids 10 and 11.
        assertEquals("Sales", cdrs.get("12"));
        HotelBookingConfirmationCwtActivity confirmed = Robolectric.buildActivity(HotelBookingConfirmationCwtActivity.class, confirmation).setup().get();
        View screen = confirmed.getWindow().getDecorView();
        assertNotNull(HotelTestServer.await(() -> HotelTestServer.findText(screen, "HC-4471")));
        assertNotNull(HotelTestServer.findText(screen, "Hotel Lumiere"));
        // Go to trips opens the home on its trips tab.
        View trips = confirmed.findViewById(R.id.btn_goto_trips);
        assertTrue(trips.isShown() && trips.getHeight() > 0);
        trips.performClick();
        // The home is looked up in the application's record of started activities, not in the
        // confirmation screen's.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavigationHelper.buildIntent("HOME", 0, null).getComponent(), home.getComponent());
        // getIntExtra falls back to 0, so an absent extra fails here just as a different tab
        // would.
        assertEquals(1, home.getIntExtra("open_with_default_tab_key", 0));
    }

    /** A reservation answered 500041 is taken over by hand: the page says so above its Done. */
    @Test
    public void manualReservationAnswerSaysWhatHappened() throws Exception {
        // Swaps the reservation answer before start; every other answer stays as set up in the
        // field.
        server.answer("/docs", "reservation-manual.json").start();
        HotelBookingReservationCWTActivity1 booking = openBooking();
        View finalize = HotelTestServer.await(() -> booking.findViewById(R.id.hotel_reservation_finalize));
        assertTrue(finalize.isShown() && finalize.getHeight() > 0);
        finalize.performClick();
        Intent manual = HotelTestServer.await(() -> shadowOf(booking).getNextStartedActivity());
        assertEquals(HotelBookingManualReservationActivity.class.getName(), manual.getComponent().getClassName());
        HotelBookingManualReservationActivity page = Robolectric.buildActivity(HotelBookingManualReservationActivity.class, manual).setup().get();
        TextView subTitle = page.findViewById(R.id.sub_title);
        assertTrue(subTitle.isShown() && subTitle.getHeight() > 0);
        assertEquals(page.getString(R.string.hotel_booking_manual_reservation_message) + "!", subTitle.getText().toString());
    }

    /** A CDR of more than seven values opens their search screen, which still lists them after a rotation. */
    @Test
    public void cdrSearchKeepsItsValuesWhenRotated() throws Exception {
        // Swaps the CDR answer before start for the larger value set that the last line counts.
        server.answer("/registration", "cdrs-many.json").start();
        HotelBookingReservationCWTActivity1 booking = openBooking();
        HotelTestServer.await(() -> {
            TextView row = booking.findViewById(R.id.hotel_reservation_account);
            return row != null && "Main account".contentEquals(row.getText()) ? row : null;
        }).performClick();
        EditText project = HotelTestServer.await(() -> {
            ViewGroup layout = booking.findViewById(R.id.cdr_views_layout);
            // Here field 11 is a text field rather than the spinner of the first test, so the cast
            // is to EditText.
            return layout != null && layout.isShown() ? (EditText) layout.findViewWithTag("11") : null;
        });
        assertTrue(project.isShown() && project.getHeight() > 0);
        project.performClick();
        ActivityController<CdrAutocompleteActivity> search = Robolectric.buildActivity(CdrAutocompleteActivity.class,
                shadowOf(booking).getNextStartedActivityForResult().intent).setup();
        // recreate destroys and rebuilds the activity as a configuration change would, so the
        // count below is taken on the new instance.
        search.recreate();
        // Eight rows, the full set, one more than the seven at which the field opens this search.
        assertEquals(8, ((ListView) search.get().findViewById(R.id.search_location_results_listview)).getCount());
    }

    /** From the served results as HOTEL_RESULTS opens them: the hotel, its details' Book, the room, its Book. */
    private static HotelBookingReservationCWTActivity1 openBooking() throws Exception {
        Bundle bundle = new Bundle();
        // One guest in Paris, a week out, two nights, put in the bundle as the results screen
        // reads it.
        HotelBookingIntents.putAvailabilityParamsToBundle(bundle, HotelTestServer.parisParams());
        HotelResultsCwtActivity results = Robolectric.buildActivity(HotelResultsCwtActivity.class,
                NavigationHelper.buildIntent("HOTEL_RESULTS", Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle)).setup().get();
        RecyclerView list = results.findViewById(R.id.hotel_results_recycle_view_list);
        // The text view found inside the list is mapped back to its row view, which takes the
        // click.
        list.findContainingItemView(HotelTestServer.await(() -> {
            // A RecyclerView binds rows only at layout, so each poll lays it out again to pick up
            // results that arrived since the last pass.
            list.requestLayout();
            return HotelTestServer.findText(list, "Hotel Lumiere");
        })).performClick();
        // Lets the click's work finish so that the started details intent is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HotelDetailsCwtActivity details = Robolectric.buildActivity(HotelDetailsCwtActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        View detailsBook = HotelTestServer.await(() -> details.findViewById(R.id.hotel_details_book_button));
        // Waits for the address too, so Book is pressed only after the property details have
        // filled the page.
        HotelTestServer.await(() -> HotelTestServer.findText(details.getWindow().getDecorView(), "1 Rue de Rivoli, Paris"));
        detailsBook.performClick();
        HotelRoomSelectCwtActivity rooms = Robolectric.buildActivity(HotelRoomSelectCwtActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView roomList = rooms.findViewById(R.id.hotel_rooms_list);
        roomList.findContainingItemView(HotelTestServer.await(() -> {
            roomList.requestLayout();
            return HotelTestServer.findText(roomList, "Deluxe King Room");
        })).performClick();
        HotelRoomCwtActivity room = Robolectric.buildActivity(HotelRoomCwtActivity.class,
                shadowOf(rooms).getNextStartedActivity()).setup().get();
        // Waits until the room's Book button is both present and enabled before clicking it.
        HotelTestServer.await(() -> {
            View button = room.findViewById(R.id.hotel_details_book_button);
            return button != null && button.isEnabled() ? button : null;
        }).performClick();

        // Built from the room screen's started intent, this is the form each test goes on to
        // drive.
        return Robolectric.buildActivity(HotelBookingReservationCWTActivity1.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
    }
}
