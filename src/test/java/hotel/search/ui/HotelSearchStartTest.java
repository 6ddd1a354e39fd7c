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

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerActivity;
import com.welderel.ui.NavigationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.Calendar;

import hotel.HotelTestServer;
import hotel.results.ui.HotelResultsCwtActivity;

/**
 * The home's hotel search: the form opens, a location is picked on the location search screen,
 * the dates on the date-range screen its rows open, and Search opens the results screen with the
 * picked city and dates.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HotelSearchStartTest {

    @After
    public void endSession() {
        HotelTestServer.endSession();
    }

    @Test
    public void pickedLocationSearchOpensResults() {
        LoggedInSession.start();
        Intent intent = NavigationHelper.buildIntent("HOTEL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, new Bundle());
        HotelBookingCwtActivity activity = Robolectric.buildActivity(HotelBookingCwtActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        tap(activity, R.id.location_wrapper);
        Intent locationSearch = shadowOf(activity).getNextStartedActivityForResult().intent;
        JsonLocation paris = new JsonLocation();
        paris.city = new JsonLocation.City();
        paris.city.name = "Paris";
        paris.city.code = "PAR";
        paris.country = new JsonLocation.Country();
        paris.country.code = "FR";
        paris.lat = 48.85;
        paris.lon = 2.35;
        paris.type = "cities";
        Intent picked = new Intent();
        ExtrasHelper.putExternalizable(picked, "SELECTED_LOCATION", paris);
        shadowOf(activity).receiveResult(locationSearch, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Both date rows open the date-range screen; its picked range comes back to the form.
        tap(activity, R.id.check_in_layout);
        Intent dates = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DatePickerActivity.class.getName(), dates.getComponent().getClassName());
        tap(activity, R.id.check_out_layout);
        dates = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(dates.getBooleanExtra("DATE_PICKER_RETURN_DATE_CLICKED", false));
        Calendar checkIn = Calendar.getInstance();
        checkIn.add(Calendar.DAY_OF_YEAR, 10);
        Intent range = new Intent()
                .putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", checkIn.getTimeInMillis())
                .putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", checkIn.getTimeInMillis() + 2 * 86_400_000L);
        shadowOf(activity).receiveResult(dates, 200, range);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        tap(activity, R.id.button_hotel_search);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertNotNull(results);
        assertEquals(HotelResultsCwtActivity.class.getName(), results.getComponent().getClassName());
        HotelAvailabilityRequestParams params = HotelBookingIntents.getAvailabilityParams(results);
        assertEquals("Paris", params.getCity());
        assertEquals(checkIn.get(Calendar.DAY_OF_YEAR), params.getCheckIn().get(Calendar.DAY_OF_YEAR));
    }

    private static void tap(Activity activity, int id) {
        View control = activity.findViewById(id);
        assertTrue(control.isShown() && control.getHeight() > 0);
        control.performClick();
    }
}
