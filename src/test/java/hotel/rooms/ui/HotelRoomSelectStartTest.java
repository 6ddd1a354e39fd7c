/*
 * Robolectric tests that follow a booking from the results screen through hotel details, the hotel
 * map, the room list and the room screen to the reservation screen. A local HotelTestServer
 * answers the search, availability, property and rules paths with fixed JSON files. The helper
 * openDetails builds the results screen and taps Hotel Lumiere, and openMap fires the details
 * map's click through a mocked MapDelegate, because the map cannot draw under Robolectric.
 * distanceShown reads the number from a screen's distance line with a regex. tap asserts that a
 * control is shown and laid out before clicking it, and each test starts the server, which the
 * @After method stops.
 */
package hotel.rooms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.google.android.gms.maps.model.LatLng;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.gms.maps.MapDelegate;
import com.welderel.gms.maps.impl.google.SupportMapFragmentWrapper;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.ui.NavigationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hotel.HotelTestServer;
import hotel.checkout.HotelBookingReservationCWTActivity1;
import hotel.results.ui.HotelResultsCwtActivity;
import hotel.search.ui.HotelBookingCwtActivity;
import hotel.ui.HotelDetailsCwtActivity;
import hotel.ui.HotelMapActivity;

/**
 * The rooms screen as the details screen opens it: the availability answer served on this machine
 * gives the rate plans, the list shows the served room, a tap on it opens the room screen, and its
 * Book button, once the served booking rules arrive, opens the reservation screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HotelRoomSelectStartTest {

    /**
     * Four paths are answered: the hotel search fills the results, "/search?version=1" gives the
     * rate plans, "/rail-shopping" gives the property data, and the rules path gives the booking
     * rules that enable Book.
     */
    private final HotelTestServer server = new HotelTestServer()
            .answer("/mobile-web/booking/hotels", "search.json")
            .answer("/search?version=1", "availability.json")
            .answer("/rail-shopping", "property.json")
            .answer("/mobile-web/booking/rules", "rules.json");

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void detailsBookOpensRoomsAndTheRoomBooks() throws Exception {
        server.start();
        Bundle bundle = new Bundle();
        HotelBookingIntents.putAvailabilityParamsToBundle(bundle, HotelTestServer.parisParams());
        Intent intent = NavigationHelper.buildIntent("HOTEL_RESULTS", Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
        HotelDetailsCwtActivity details = openDetails(intent, null);
        TextView price = details.findViewById(R.id.txt_base_price);
        // The price is awaited as the exact text "150", so the availability answer has reached the
        // details before the map and rooms are opened.
        assertNotNull(HotelTestServer.await(() -> price.getText().toString().equals("150") ? price : null));
        Intent intentMap = openMap(details);
        // The distance shows with two decimals: in miles on the details, in km (the unit set) on the map screen;
        // a city search measures it from "<city> ... city center".
        double miles = distanceShown(details, "Paris .*");
        // commit() writes synchronously, so the map screen built next already reads "KM" as its
        // unit.
        SettingsManager.getInstance(details).getPrefs().edit().putString("weather-wind", "KM").commit();
        HotelMapActivity hotelMap = Robolectric.buildActivity(HotelMapActivity.class, intentMap).setup().get();
        assertNotNull(HotelTestServer.findText(hotelMap.getWindow().getDecorView(), "1 Rue de Rivoli, Paris"));
        // 1.609344 km per mile. Both values are rounded to two decimals, so the tolerance absorbs
        // it: 0.655 miles could show as 0.66, and 0.66 × 1.609344 = 1.062, while 0.655 × 1.609344
        // = 1.054, a gap under 0.02.
        assertEquals(miles * 1.609344, distanceShown(hotelMap, "Paris .*"), 0.02);

        // The map screen holds its map; handed one, it marks the hotel and moves the camera to it.
        Fragment hotelMapView = hotelMap.getSupportFragmentManager().findFragmentById(R.id.mapView);
        assertTrue(hotelMapView instanceof SupportMapFragmentWrapper);
        assertTrue(hotelMapView.requireView().isShown() && hotelMapView.requireView().getHeight() > 0);
        // Deep stubs make getCameraUpdateFactory() return a mock too, so the newLatLngZoom call on
        // it can be verified.
        MapDelegate hotelMapDelegate = mock(MapDelegate.class, RETURNS_DEEP_STUBS);
        // applyMapDefaults is not public, so it is reached by reflection and called with a mock,
        // since no real map is handed over under Robolectric.
        Method defaults = HotelMapActivity.class.getDeclaredMethod("applyMapDefaults", MapDelegate.class, Intent.class);
        defaults.setAccessible(true);
        defaults.invoke(hotelMap, hotelMapDelegate, hotelMap.getIntent());
        verify(hotelMapDelegate).addMarker(any());
        // LatLng equality compares the exact doubles, so the served point must be 48.86, 2.34 to
        // the digit; the zoom level is left free.
        verify(hotelMapDelegate.getCameraUpdateFactory()).newLatLngZoom(eq(new LatLng(48.86, 2.34)), anyFloat());
        verify(hotelMapDelegate).moveCamera(any());

        tap(details.findViewById(R.id.hotel_details_book_button));
        Intent intentRooms = shadowOf(details).getNextStartedActivity();
        assertEquals(HotelRoomSelectCwtActivity.class.getName(), intentRooms.getComponent().getClassName());

        // The room list is built from the intent the details recorded, so it carries the same
        // availability data.
        HotelRoomSelectCwtActivity rooms = Robolectric.buildActivity(HotelRoomSelectCwtActivity.class, intentRooms).setup().get();
        RecyclerView roomList = rooms.findViewById(R.id.hotel_rooms_list);
        TextView room = HotelTestServer.await(() -> {
            roomList.requestLayout();
            return HotelTestServer.findText(roomList, "Deluxe King Room");
        });
        assertNotNull(room);

        tap(roomList.findContainingItemView(room));
        Intent roomIntent = shadowOf(rooms).getNextStartedActivity();
        assertEquals(HotelRoomCwtActivity.class.getName(), roomIntent.getComponent().getClassName());

        HotelRoomCwtActivity roomScreen = Robolectric.buildActivity(HotelRoomCwtActivity.class, roomIntent).setup().get();
        // The Book button stays disabled until the served booking rules arrive, so the wait
        // returns it only once it is enabled.
        View book = HotelTestServer.await(() -> {
            View button = roomScreen.findViewById(R.id.hotel_details_book_button);
            return button != null && button.isEnabled() ? button : null;
        });
        tap(book);
        Intent booking = shadowOf(roomScreen).getNextStartedActivity();
        assertEquals(HotelBookingReservationCWTActivity1.class.getName(), booking.getComponent().getClassName());
    }

    /** The room screen, rotated, keeps one room page, whose Book button the served rules enable. */
    @Test
    public void roomScreenKeepsOnePageWhenRotated() throws Exception {
        server.start();
        Bundle bundle = new Bundle();
        HotelBookingIntents.putAvailabilityParamsToBundle(bundle, HotelTestServer.parisParams());
        HotelDetailsCwtActivity details = openDetails(NavigationHelper.buildIntent("HOTEL_RESULTS", Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle), null);
        tap(details.findViewById(R.id.hotel_details_book_button));
        HotelRoomSelectCwtActivity rooms = Robolectric.buildActivity(HotelRoomSelectCwtActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView roomList = rooms.findViewById(R.id.hotel_rooms_list);
        TextView room = HotelTestServer.await(() -> {
            roomList.requestLayout();
            return HotelTestServer.findText(roomList, "Deluxe King Room");
        });
        tap(roomList.findContainingItemView(room));

        // The controller is kept rather than just the activity, because recreate() is called on it
        // next.
        ActivityController<HotelRoomCwtActivity> roomScreen = Robolectric.buildActivity(HotelRoomCwtActivity.class,
                shadowOf(rooms).getNextStartedActivity()).setup();
        // recreate() destroys the screen and rebuilds it from saved state, as a rotation does, so
        // restored fragments and newly added ones could both end up in the manager.
        roomScreen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Counting HotelRoomCwtFragment instances after the rebuild shows whether a second room
        // page was added next to the restored one; exactly one passes.
        long pages = roomScreen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HotelRoomCwtFragment).count();
        assertEquals(1, pages);
        assertNotNull(HotelTestServer.await(() -> {
            View button = roomScreen.get().findViewById(R.id.hotel_details_book_button);
            return button != null && button.isEnabled() ? button : null;
        }));
    }

    /** An address picked on the search form: the details and their map measure from it and name it as the form showed it. */
    @Test
    public void addressSearchDetailsAndMapNameTheAddress() throws Exception {
        server.start();
        HotelBookingCwtActivity form = Robolectric.buildActivity(HotelBookingCwtActivity.class,
                NavigationHelper.buildIntent("HOTEL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, new Bundle())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(form.findViewById(R.id.location_wrapper));
        // getNextStartedActivityForResult keeps the request code with the intent, and
        // receiveResult below matches the reply to that request.
        Intent locationSearch = shadowOf(form).getNextStartedActivityForResult().intent;
        // A location result is built by hand, as the location search screen would return it, with
        // its type, full name and coordinates.
        JsonLocation address = new JsonLocation();
        address.type = "addresses";
        address.name = "10 Rue du Temple, Paris";
        address.lat = 48.8575;
        address.lon = 2.3540;
        Intent picked = new Intent();
        ExtrasHelper.putExternalizable(picked, "SELECTED_LOCATION", address);
        shadowOf(form).receiveResult(locationSearch, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String shown = ((TextView) form.findViewById(R.id.tv_location)).getText().toString();
        // The form shows only the part before the comma: "10 Rue du Temple, Paris" appears as "10
        // Rue du Temple".
        assertEquals("10 Rue du Temple", shown);
        tap(form.findViewById(R.id.button_hotel_search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The row's distance line must end ": 0.66 10 Rue du Temple", measured from the picked
        // address and named as the form showed it.
        HotelDetailsCwtActivity details = openDetails(shadowOf(form).getNextStartedActivity(), ": 0.66 " + shown);
        HotelMapActivity hotelMap = Robolectric.buildActivity(HotelMapActivity.class, openMap(details)).setup().get();
        // Pattern.quote makes the address match literally inside distanceShown's regex.
        assertEquals(0.66, distanceShown(details, Pattern.quote(shown)), 0.01);
        assertEquals(0.66, distanceShown(hotelMap, Pattern.quote(shown)), 0.01);
    }

    /** The map screen started without booking data closes instead of crashing. */
    @Test
    public void mapWithoutBookingDataCloses() throws Exception {
        server.start();
        // A bare Intent carries no booking extras; the screen is expected to finish instead of
        // throwing during setup().
        HotelMapActivity hotelMap = Robolectric.buildActivity(HotelMapActivity.class, new Intent()).setup().get();
        assertTrue(hotelMap.isFinishing());
    }

    /**
     * Opens the results that {@code intent} starts and taps the served Hotel Lumiere, whose details show its address;
     * its row's distance line ends with {@code rowDistance} unless that is null.
     */
    private static HotelDetailsCwtActivity openDetails(Intent intent, String rowDistance) throws InterruptedException {
        HotelResultsCwtActivity results = Robolectric.buildActivity(HotelResultsCwtActivity.class, intent).setup().get();
        RecyclerView list = results.findViewById(R.id.hotel_results_recycle_view_list);
        TextView hotel = HotelTestServer.await(() -> {
            list.requestLayout();
            return HotelTestServer.findText(list, "Hotel Lumiere");
        });
        // A null rowDistance skips the row check, for callers that look only at the details.
        if (rowDistance != null) {
            TextView distance = list.findContainingItemView(hotel).findViewById(R.id.txt_distance);
            assertTrue(distance.getText().toString().endsWith(rowDistance));
        }
        tap(list.findContainingItemView(hotel));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HotelDetailsCwtActivity details = Robolectric.buildActivity(HotelDetailsCwtActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        // The details are returned only once the served address is on screen, so callers can read
        // their distance line.
        assertNotNull(HotelTestServer.await(() -> HotelTestServer.findText(details.getWindow().getDecorView(), "1 Rue de Rivoli, Paris")));
        return details;
    }

    /**
     * The details' map holds the hotel's point; it can't draw here, so its click goes through the listener that the
     * details set on it. Returns the intent of the hotel map it opens.
     */
    private static Intent openMap(HotelDetailsCwtActivity details) throws Exception {
        // The map fragment must be laid out and shown before its click is fired, so the test fails
        // if the map is hidden.
        Fragment map = details.getSupportFragmentManager().findFragmentById(R.id.mapView);
        assertTrue(map instanceof SupportMapFragmentWrapper);
        assertTrue(map.requireView().isShown() && map.requireView().getHeight() > 0);
        MapDelegate delegate = mock(MapDelegate.class, RETURNS_DEEP_STUBS);
        // doInitMap is not public; calling it with a mock lets the details register their click
        // listener on it.
        Method init = HotelDetailsCwtActivity.class.getDeclaredMethod("doInitMap", MapDelegate.class);
        init.setAccessible(true);
        init.invoke(details, delegate);
        // The captor takes the listener the details passed to setOnMapClickListener; calling
        // onMapClick stands for the user's tap on the map.
        ArgumentCaptor<MapDelegate.MapClickListener> click = ArgumentCaptor.forClass(MapDelegate.MapClickListener.class);
        verify(delegate).setOnMapClickListener(click.capture());
        click.getValue().onMapClick();
        Intent intentMap = shadowOf(details).getNextStartedActivity();
        assertEquals(HotelMapActivity.class.getName(), intentMap.getComponent().getClassName());
        return intentMap;
    }

    /** The number of the screen's distance line, which must show two decimals followed by the place (a pattern). */
    private static double distanceShown(Activity screen, String place) {
        // matches() must cover the whole text, so the line has to end with the place. For example
        // "...: 0.66 10 Rue du Temple" gives group 1 "0.66" when place is the quoted address.
        // place is a regex, so callers quote literal text.
        Matcher distance = Pattern.compile(".*: (\\d+\\.\\d{2}) " + place).matcher(((TextView) screen.findViewById(R.id.txt_hotel_distance)).getText());
        assertTrue(distance.matches());
        return Double.parseDouble(distance.group(1));
    }

    /** Checks that a user can reach the control (shown, with a size), then taps it. */
    private static void tap(View control) {
        // performClick fires even on a hidden or zero-sized view, so this check keeps the test to
        // controls a user could actually touch.
        assertTrue(control.isShown() && control.getHeight() > 0);
        control.performClick();
    }
}
