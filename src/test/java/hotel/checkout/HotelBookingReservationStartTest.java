package hotel.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.welderel.ui.activities.HotelBookingConfirmationCwtActivity;
import com.welderel.hotelbooking.HotelBookingIntents;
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

import hotel.HotelTestServer;
import hotel.results.ui.HotelResultsCwtActivity;
import hotel.rooms.ui.HotelRoomCwtActivity;
import hotel.rooms.ui.HotelRoomSelectCwtActivity;
import hotel.ui.HotelDetailsCwtActivity;

/**
 * The booking screen as the room screen's Book button opens it: once the served traveller details,
 * PNR search, card brands and memberships arrive, the reservation form shows the hotel; its Finalize
 * sends the reservation and the confirmation shows the served confirmation number.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HotelBookingReservationStartTest {

    private final HotelTestServer server = new HotelTestServer()
            .answer("/mobile-web/booking/hotels", "search.json")
            .answer("/search?version=1", "availability.json")
            .answer("/rail-shopping", "property.json")
            .answer("/mobile-web/booking/rules", "rules.json")
            .answer("/config/guid-1", "traveller.json")
            .answer("/preferences", "pnr.json")
            .answer("/gateway/fop/config", "brands.json")
            .answer("/env", "memberships.json")
            .answer("/docs", "reservation.json");

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void roomBookOpensTheReservationForm() throws Exception {
        server.start();
        Bundle bundle = new Bundle();
        HotelBookingIntents.putAvailabilityParamsToBundle(bundle, HotelTestServer.parisParams());
        HotelResultsCwtActivity results = Robolectric.buildActivity(HotelResultsCwtActivity.class,
                NavigationHelper.buildIntent("HOTEL_RESULTS", Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle)).setup().get();
        RecyclerView list = results.findViewById(R.id.hotel_results_recycle_view_list);
        list.findContainingItemView(HotelTestServer.await(() -> {
            list.requestLayout();
            return HotelTestServer.findText(list, "Hotel Lumiere");
        })).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HotelDetailsCwtActivity details = Robolectric.buildActivity(HotelDetailsCwtActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        View detailsBook = HotelTestServer.await(() -> details.findViewById(R.id.hotel_details_book_button));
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
        HotelTestServer.await(() -> {
            View button = room.findViewById(R.id.hotel_details_book_button);
            return button != null && button.isEnabled() ? button : null;
        }).performClick();

        HotelBookingReservationCWTActivity1 booking = Robolectric.buildActivity(HotelBookingReservationCWTActivity1.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        TextView hotel = HotelTestServer.await(() -> booking.findViewById(R.id.hotel_reservation_hotel_name));
        assertNotNull(hotel);
        assertNotNull(HotelTestServer.findText(hotel, "Hotel Lumiere"));

        // Finalize sends the reservation; the confirmation shows the served booking.
        View finalize = booking.findViewById(R.id.hotel_reservation_finalize);
        assertTrue(finalize.isShown() && finalize.getHeight() > 0);
        finalize.performClick();
        Intent confirmation = HotelTestServer.await(() -> shadowOf(booking).getNextStartedActivity());
        assertEquals(HotelBookingConfirmationCwtActivity.class.getName(), confirmation.getComponent().getClassName());
        HotelBookingConfirmationCwtActivity confirmed = Robolectric.buildActivity(HotelBookingConfirmationCwtActivity.class, confirmation).setup().get();
        View screen = confirmed.getWindow().getDecorView();
        assertNotNull(HotelTestServer.await(() -> HotelTestServer.findText(screen, "HC-4471")));
        assertNotNull(HotelTestServer.findText(screen, "Hotel Lumiere"));
        // Go to trips opens the home on its trips tab.
        View trips = confirmed.findViewById(R.id.btn_goto_trips);
        assertTrue(trips.isShown() && trips.getHeight() > 0);
        trips.performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavigationHelper.buildIntent("HOME", 0, null).getComponent(), home.getComponent());
        assertEquals(1, home.getIntExtra("open_with_default_tab_key", 0));
    }
}
