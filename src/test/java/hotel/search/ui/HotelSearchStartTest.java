/*
 * A Robolectric test that drives the home hotel search form end to end against a local
 * HotelTestServer, which serves the places autocomplete, the place details and a Lyon hotel
 * search. It picks an address on the location search screen and dates through the date-range
 * screen, with each result handed back by hand through receiveResult. It then checks the params
 * the Search button puts on the results intent. distances builds the results screen from that
 * intent and reads each hotel row's distance line, once in miles and once after switching the unit
 * to km. A second test checks that the date-range screen shows one picker after recreation.
 */
package hotel.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerActivity;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.LocationSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import hotel.HotelTestServer;
import hotel.results.ui.HotelResultsCwtActivity;

/**
 * The home's hotel search: the form opens, an address is picked on the location search screen,
 * the dates on the date-range screen its rows open, and Search opens the results screen with the
 * picked place and dates, whose rows give each hotel's distance from the address.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HotelSearchStartTest {

    /**
     * The autocomplete answer gives the typed address without coordinates, the place details fill
     * them in, and the hotel search returns the two Lyon hotels read by distances.
     */
    private final HotelTestServer server = new HotelTestServer()
            .answer("/places/v1.0/autocomplete", "places-address.json")
            .answer("/places/v1.0/placeDetails", "place-details.json")
            .answer("/mobile-web/booking/hotels", "search-lyon.json");

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void pickedAddressSearchShowsDistancesFromIt() throws Exception {
        server.start();
        Intent intent = NavigationHelper.buildIntent("HOTEL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, new Bundle());
        HotelBookingCwtActivity activity = Robolectric.buildActivity(HotelBookingCwtActivity.class, intent).setup().get();
        // Lets the form's posted startup work run before its controls are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The typed address comes from the places autocomplete without coordinates; the form
        // asks the place details for them.
        tap(activity, R.id.location_wrapper);
        Intent locationSearch = shadowOf(activity).getNextStartedActivityForResult().intent;
        LocationSearchActivity search = Robolectric.buildActivity(LocationSearchActivity.class, locationSearch).setup().get();
        EditText query = search.findViewById(R.id.search_src_text);
        assertTrue(query.isShown() && query.getHeight() > 0);
        // Typing starts the autocomplete request; the first row of its answer is then awaited in
        // the list.
        query.setText("10 Place Bell");
        ListView places = search.findViewById(R.id.search_location_results_listview);
        View row = HotelTestServer.await(() -> {
            places.requestLayout();
            return places.getChildAt(0);
        });
        assertTrue(row.isShown() && row.getHeight() > 0);
        // Clicking position 0 selects the first suggestion, and the location screen sets its
        // result for the form.
        places.performItemClick(row, 0, 0);
        shadowOf(activity).receiveResult(locationSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // ViewModelProvider on the activity returns the same instance the form uses, scoped to the
        // activity, so its params can be inspected.
        HotelSearchViewModel form = new ViewModelProvider(activity).get(HotelSearchViewModel.class);
        // The wait ends only when the latitude equals the value from the place details answer
        // exactly, so the coordinates have arrived.
        assertNotNull(HotelTestServer.await(() -> form.getSearchParams().getLatitude() == 45.7585 ? form : null));
        String place = ((TextView) activity.findViewById(R.id.tv_location)).getText().toString();
        // The typed "10 Place Bell" is shown in full as "10 Place Bellecour", the completed
        // suggestion.
        assertEquals("10 Place Bellecour", place);

        // Both date rows open the date-range screen; its picked range comes back to the form.
        tap(activity, R.id.check_in_layout);
        Intent dates = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DatePickerActivity.class.getName(), dates.getComponent().getClassName());
        tap(activity, R.id.check_out_layout);
        dates = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The check-out row opens the same screen as the check-in row, but flags that the return
        // date was the one clicked.
        assertTrue(dates.getBooleanExtra("DATE_PICKER_RETURN_DATE_CLICKED", false));
        // Check-in is ten days from now, and check-out is two days later: 2 × 86,400,000 ms =
        // 172,800,000 ms.
        Calendar checkIn = Calendar.getInstance();
        checkIn.add(Calendar.DAY_OF_YEAR, 10);
        Intent range = new Intent()
                .putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", checkIn.getTimeInMillis())
                .putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", checkIn.getTimeInMillis() + 2 * 86_400_000L);
        // The range travels as epoch milliseconds in two extras, with 200 as the result code
        // handed back to the form.
        shadowOf(activity).receiveResult(dates, 200, range);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        tap(activity, R.id.button_hotel_search);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertNotNull(results);
        assertEquals(HotelResultsCwtActivity.class.getName(), results.getComponent().getClassName());
        HotelAvailabilityRequestParams params = HotelBookingIntents.getAvailabilityParams(results);
        // The city comes from the place details, so a street address still searches "Lyon".
        assertEquals("Lyon", params.getCity());
        // Only the day of the year is compared, so the time of day carried by the Calendar does
        // not matter.
        assertEquals(checkIn.get(Calendar.DAY_OF_YEAR), params.getCheckIn().get(Calendar.DAY_OF_YEAR));

        // Each row reads its hotel's distance from the address, then the address as the form showed it.
        assertEquals(Arrays.asList(activity.getString(R.string.hotel_map_distance_from_mile, 0.59, place),
                activity.getString(R.string.hotel_map_distance_from_mile, 0.93, place)), distances(results));
        // distances builds a new results screen, so the second call reads the unit written here.
        SettingsManager.getInstance(activity).getPrefs().edit().putString("weather-wind", "KM").commit();
        // The km values follow from the mile values: 0.59 × 1.609344 = 0.9495, shown 0.95, and
        // 0.93 × 1.609344 = 1.4967, shown 1.50.
        assertEquals(Arrays.asList(activity.getString(R.string.hotel_map_distance_from_kilometer, 0.95, place),
                activity.getString(R.string.hotel_map_distance_from_kilometer, 1.50, place)), distances(results));
    }

    /** Opens the results the search form started and gives the distance lines of the two hotels' rows, scrolling to each. */
    private static List<String> distances(Intent results) throws InterruptedException {
        // A new results screen is built on every call, so each call reflects the distance unit
        // current at that moment.
        HotelResultsCwtActivity screen = Robolectric.buildActivity(HotelResultsCwtActivity.class, results).setup().get();
        RecyclerView list = screen.findViewById(R.id.hotel_results_recycle_view_list);
        List<String> lines = new ArrayList<>();
        // Hotels are read in this order, so the returned list lines up with the expected lists in
        // the test.
        for (String hotel : new String[] {"Hotel Terreaux", "Hotel Brotteaux"}) {
            TextView name = HotelTestServer.await(() -> {
                list.requestLayout();
                return HotelTestServer.findText(list, hotel);
            });
            lines.add(((TextView) list.findContainingItemView(name).findViewById(R.id.txt_distance)).getText().toString());
            // Scrolling by a full list height brings the next hotel's row into layout, so findText
            // can reach it on the next pass.
            list.scrollBy(0, list.getHeight());
        }
        return lines;
    }

    /** The date-range screen the check-in row opens shows one picker after it is recreated, as on a rotation. */
    @Test
    public void dateRangeScreenShowsOnePickerWhenRecreated() throws Exception {
        server.start();
        Intent intent = NavigationHelper.buildIntent("HOTEL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, new Bundle());
        HotelBookingCwtActivity activity = Robolectric.buildActivity(HotelBookingCwtActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(activity, R.id.check_in_layout);
        Intent dates = shadowOf(activity).getNextStartedActivityForResult().intent;
        // recreate() right after setup() rebuilds the screen from saved state once, as a rotation
        // would.
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, dates).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.ViewGroup frame = picker.findViewById(R.id.content_frame);
        // A single shown, laid-out child in the content frame means recreation did not add a
        // second picker over the restored one.
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0).isShown() && frame.getChildAt(0).getHeight() > 0);
    }

    private static void tap(Activity activity, int id) {
        View control = activity.findViewById(id);
        assertTrue(control.isShown() && control.getHeight() > 0);
        control.performClick();
    }
}
