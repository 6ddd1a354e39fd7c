/*
 * Runs a hotel cancellation end to end in a Robolectric sandbox. A trip holding one hotel is
 * written straight into the itinerary store by reflection, the item view opens on that hotel, and
 * the footer's Cancel and the dialog's positive button are pressed. The test then checks the
 * recorded request's PNR and builds the confirmation screen from the intent the item view started;
 * the server starts first because its start logs the user in.
 */
package hotel.cancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.galletix.cwttogo.R;
import com.galletix.parsers.HotelParser;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.welderel.ItineraryStore;
import com.welderel.databinding.FloatingActionButtonBinding;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;

import hotel.HotelTestServer;
import hotel.ui.HotelBookingCancellationConfirmationCwtActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Cancelling a hotel booked through the app from the trip's hotel item view: the footer's Cancel,
 * its confirm dialog, the cancellation sent, and the confirmation screen with the served number.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HotelCancelStartTest {

    /**
     * Only paths starting with "/rail?" get cancel.json and every other request is answered 404;
     * the test later picks the cancellation out of the recorded requests by this same prefix.
     */
    private final HotelTestServer server = new HotelTestServer().answer("/rail?", "cancel.json");

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void itemViewCancelShowsConfirmation() throws Exception {
        server.start();
        HotelType hotel = storeTripWithHotel();

        // The trip's hotel opened as the daily plan opens an item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemViewRootActivity.class);
        // "T1" matches the id storeTripWithHotel gives both the trip and its hotel, and the type
        // id and item id come from the parsed hotel, so the screen can find this item in the
        // store.
        ItemViewRootActivity.putItemExtras(intent, "T1", hotel.getTypeId(), hotel.getId(), 0, false);
        ItemViewRootActivity itemView = Robolectric.buildActivity(ItemViewRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The item view's own footer (the hotel page holds another, which the trip-segment screen binds).
        ViewGroup page = (ViewGroup) itemView.findViewById(R.id.item_view_swipe_refresh_layout).getParent();
        // Only direct children of the swipe layout's parent are checked; if none has the footer
        // id, footer stays null and the first assertion below throws.
        FloatingActionButtonBinding footer = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.buttons_footer_custom) {
                footer = DataBindingUtil.getBinding(page.getChildAt(i));
            }
        }
        assertEquals(itemView.getString(R.string.dialog_button_cancel), footer.textSecond.getText().toString());
        // isShown alone would also pass for a view that was never laid out; a height above zero
        // shows it really takes space on screen.
        assertTrue(footer.textSecond.isShown() && footer.textSecond.getHeight() > 0);
        // The bar has no third action, so its row stays hidden.
        assertEquals(View.GONE, footer.textThird.getVisibility());
        // performClick returns true only when a click listener is set, so this also proves Cancel
        // is wired.
        assertTrue(footer.textSecond.performClick());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // If nothing is started within await's 300 polls the result is null and the next line
        // throws.
        ShadowActivity.IntentForResult started = HotelTestServer.await(() -> shadowOf(itemView).getNextStartedActivityForResult());
        assertEquals(HotelBookingCancellationConfirmationCwtActivity.class.getName(), started.intent.getComponent().getClassName());
        RecordedRequest sent;
        // The recorded queue can hold other requests made before the cancellation, so entries are
        // skipped until the "/rail?" one.
        do {
            sent = server.server.takeRequest(1, TimeUnit.SECONDS);
        } while (!sent.getPath().startsWith("/rail?"));
        assertTrue(sent.getPath(), sent.getPath().contains("pnr=PNRH1"));

        HotelBookingCancellationConfirmationCwtActivity done = Robolectric.buildActivity(HotelBookingCancellationConfirmationCwtActivity.class, started.intent).setup().get();
        assertEquals("Hotel Lutetia", ((TextView) done.findViewById(R.id.txt_hotel_name)).getText().toString());
        assertTrue(((TextView) done.findViewById(R.id.txt_your_cancel_number)).getText().toString().contains("CX-901"));
    }

    /** A trip whose hotel the app booked, a week ahead, as the synced store holds it. */
    private static HotelType storeTripWithHotel() throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // {IN} and {OUT} become today plus 7 and plus 9 days in LocalDate's yyyy-MM-dd form, so
        // the hotel always lies in the future when the test runs.
        parser.setInput(new StringReader(HotelTestServer.resource("trip-hotel.xml")
                .replace("{IN}", LocalDate.now().plusDays(7).toString()).replace("{OUT}", LocalDate.now().plusDays(9).toString())));
        parser.nextTag();
        HotelType hotel = HotelParser.parseHotel(parser, "Hotel");
        hotel.setItineraryId("T1");
        ItineraryInfo info = new ItineraryInfo();
        // 7 * 86_400_000 ms is 604,800,000 ms, seven days; with 9 days for the end, the trip spans
        // the same two nights as the hotel.
        info.setStartDate(new Date(System.currentTimeMillis() + 7 * 86_400_000L));
        info.setEndDate(new Date(System.currentTimeMillis() + 9 * 86_400_000L));
        info.setIsUnassigned(false);
        Itinerary trip = new Itinerary();
        trip.setId("T1");
        trip.setState("ACTIVE");
        trip.setInfo(info);
        trip.getItems().add(hotel);
        trip.setTripMessages(new ArrayList<>());
        // The store keeps its trips in a private nested class, so its seven-argument constructor
        // is found by reflection and given a one-trip list first and null for the other six.
        Class<?> dataClass = Class.forName("com.welderel.ItineraryStore$ItineraryData");
        for (Constructor<?> c : dataClass.getDeclaredConstructors()) {
            if (c.getParameterCount() == 7) {
                c.setAccessible(true);
                // The new value replaces the singleton's private data field; if no constructor
                // takes seven arguments, nothing is set here and the item view finds no trip.
                Field field = ItineraryStore.class.getDeclaredField("data");
                field.setAccessible(true);
                field.set(ItineraryStore.getInstance(), c.newInstance(Collections.singletonList(trip), null, null, null, null, null, null));
            }
        }
        return hotel;
    }
}
