/*
 * Robolectric tests that start the hotel results screen with Paris availability params, the way
 * the search form does, while a local HotelTestServer serves search.json for the hotel search.
 * Each test starts the server, builds the activity through its full lifecycle with setup(), and
 * polls the list through HotelTestServer.await until the served hotels are bound. One test checks
 * the name filter and the Sort round trip through the filter screen. Two tests share
 * openResultsAndTapHotel, which returns the intent a row tap records, and the @After method stops
 * the server after every test.
 */
package hotel.results.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.ui.NavigationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import hotel.HotelTestServer;
import hotel.ui.HotelDetailsCwtActivity;

/**
 * The results screen as the search form opens it: the search answer served on this machine fills
 * the list, and a tap on the hotel opens its details, which show that hotel.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h1600dp")
public class HotelResultsStartTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server; it only
     * answers once a test calls start.
     */
    private final HotelTestServer server = new HotelTestServer().answer("/mobile-web/booking/hotels", "search.json");

    @After
    public void stopServer() throws Exception {
        // Runs after every test, failed ones included, so the server that test started is always
        // shut down.
        server.shutdown();
    }

    /** Opens the results as the search form does and taps the served hotel; gives the started intent. */
    private Intent openResultsAndTapHotel() throws Exception {
        // Started before the activity is built, because setup() creates the screen and the list is
        // then filled from the served answer.
        server.start();
        Bundle bundle = new Bundle();
        HotelBookingIntents.putAvailabilityParamsToBundle(bundle, HotelTestServer.parisParams());
        Intent intent = NavigationHelper.buildIntent("HOTEL_RESULTS", Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and can be queried at once.
        HotelResultsCwtActivity activity = Robolectric.buildActivity(HotelResultsCwtActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.hotel_results_recycle_view_list);
        // The lambda returns null until the row text is found, and the result is asserted
        // non-null; requestLayout on each pass makes the RecyclerView bind rows for data that
        // arrived since the last layout.
        TextView hotel = HotelTestServer.await(() -> {
            list.requestLayout();
            return HotelTestServer.findText(list, "Hotel Lumiere");
        });
        assertNotNull(hotel);

        // findContainingItemView climbs from the name TextView to its row, and the row's click is
        // what opens the details.
        list.findContainingItemView(hotel).performClick();
        // Runs the main-looper tasks due within one second, including delayed ones, so the click's
        // start of the details has been recorded before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric does not launch a started activity; it records the intent, and this pops the
        // most recent one, or null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchAnswerFillsListAndOpensDetails() throws Exception {
        Intent details = openResultsAndTapHotel();
        assertEquals(HotelDetailsCwtActivity.class.getName(), details.getComponent().getClassName());
    }

    /**
     * The results' name filter keeps the hotel typed, and the toolbar's Sort opens the filter screen
     * on the results' options; its Distance and Apply order the list again, the nearer hotel,
     * served second, first.
     */
    @Test
    public void nameFilterAndSortRelistResults() throws Exception {
        server.start();
        Bundle bundle = new Bundle();
        HotelBookingIntents.putAvailabilityParamsToBundle(bundle, HotelTestServer.parisParams());
        HotelResultsCwtActivity activity = Robolectric.buildActivity(HotelResultsCwtActivity.class,
                NavigationHelper.buildIntent("HOTEL_RESULTS", Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle)).setup().get();
        RecyclerView list = activity.findViewById(R.id.hotel_results_recycle_view_list);
        assertNotNull(HotelTestServer.await(() -> {
            list.requestLayout();
            return HotelTestServer.findText(list, "Hotel Marais");
        }));
        // The search field is looked up under the list, so it is one of the list's own views, not
        // part of the toolbar.
        EditText name = list.findViewById(R.id.search_field);
        // The provider filters on the filter's own thread: wait for its result on the list.
        name.setText("Marais");
        // The lambda returns the list only once Hotel Lumiere is gone, so a non-null result means
        // the filter has been applied.
        assertNotNull(HotelTestServer.await(() -> {
            list.requestLayout();
            return HotelTestServer.findText(list, "Hotel Lumiere") == null ? list : null;
        }));
        assertNotNull(HotelTestServer.findText(list, "Hotel Marais"));
        name.setText("");
        assertNotNull(HotelTestServer.await(() -> {
            list.requestLayout();
            // Before the sort, position 1 holds Hotel Lumiere, the hotel served first; after the
            // Distance sort it holds Hotel Marais, so in both checks position 1 is the first hotel
            // row.
            return HotelTestServer.findText(list.getLayoutManager().findViewByPosition(1), "Hotel Lumiere");
        }));

        activity.findViewById(R.id.menu_sort).performClick();
        Intent filters = shadowOf(activity).getNextStartedActivity();
        assertEquals(FiltersCwtActivity.class.getName(), filters.getComponent().getClassName());
        // The options the results hand to the filter screen travel as an object under the "data"
        // extra.
        FiltersCwtActivity.IntentData options = ExtrasHelper.getObject(filters, "data", FiltersCwtActivity.IntentData.class);
        assertNotNull(options);
        // The filter screen opens on its sort page; Distance and Apply give the answer.
        FiltersCwtActivity sort = Robolectric.buildActivity(FiltersCwtActivity.class, filters).setup().get();
        // Lets the filter screen finish its posted work, such as switching to the sort page,
        // before its controls are checked.
        shadowOf(Looper.getMainLooper()).idle();
        RadioButton distance = sort.findViewById(R.id.distance);
        assertTrue(distance.isShown() && distance.getHeight() > 0);
        distance.performClick();
        sort.findViewById(R.id.btn_apply).performClick();
        assertTrue(sort.isFinishing());
        // Robolectric does not route results back on its own; this delivers the filter screen's
        // result code and intent to the results screen as the reply to the filters request.
        shadowOf(activity).receiveResult(filters, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        assertNotNull(HotelTestServer.await(() -> {
            list.requestLayout();
            return HotelTestServer.findText(list.getLayoutManager().findViewByPosition(1), "Hotel Marais");
        }));
    }

    @Test
    public void detailsShowTheTappedHotel() throws Exception {
        Intent details = openResultsAndTapHotel();
        HotelDetailsCwtActivity activity = Robolectric.buildActivity(HotelDetailsCwtActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView title = activity.findViewById(R.id.txt_hotel_name);
        // Only the start of the title is checked, so any text the screen appends after the name
        // still passes.
        assertTrue(title.getText().toString().startsWith("Hotel Lumiere"));
    }
}
