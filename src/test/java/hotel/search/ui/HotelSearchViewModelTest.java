/*
 * A Robolectric test of the search view model's validation, with a logged-in session started
 * before the checks and ended after each test. Each case begins from the Paris params, breaks one
 * rule, and passes them to refused. refused requires startHotelResults to return false, drains the
 * main looper, and returns the errors set, which must equal the single matching message.
 */
package hotel.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.utils.common.request.HotelAvailabilityRequestParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

import hotel.HotelTestServer;

/**
 * The search form's rules: a search with no location, a check-in in the past, a check-out not
 * after the check-in or a stay beyond four weeks is refused with its message, and nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HotelSearchViewModelTest {

    /**
     * The main looper is drained before reading errors, so work the refused start queued there has
     * run; the raw HashSet cast keeps whatever element type the LiveData holds.
     */
    private static HashSet refused(HotelSearchViewModel vm, HotelAvailabilityRequestParams params) {
        vm.setSearchParams(params);
        assertFalse(vm.startHotelResults(null, null, "Paris"));
        shadowOf(Looper.getMainLooper()).idle();
        return (HashSet) vm.errors.getValue();
    }

    /**
     * Comparing against a one-element set checks that exactly this message was raised, with no
     * other error beside it.
     */
    private static HashSet<String> message(int id) {
        return new HashSet<>(Collections.singleton(RuntimeEnvironment.getApplication().getString(id)));
    }

    @After
    public void endSession() {
        HotelTestServer.endSession();
    }

    @Test
    public void invalidSearchesAreRefusedWithTheirMessage() {
        LoggedInSession.start();
        HotelSearchViewModel vm = new HotelSearchViewModel((Application) RuntimeEnvironment.getApplication());

        HotelAvailabilityRequestParams noLocation = HotelTestServer.parisParams();
        // Latitude and longitude of 0.0 both count as no location, even though the city is still
        // set.
        noLocation.setLatitude(0.0);
        noLocation.setLongitude(0.0);
        assertEquals(message(R.string.hotel_booking_error_no_city), refused(vm, noLocation));

        HotelAvailabilityRequestParams past = HotelTestServer.parisParams();
        past.getCheckIn().add(Calendar.DAY_OF_YEAR, -10);
        assertEquals(message(R.string.hotel_booking_error_checkin_in_past), refused(vm, past));

        HotelAvailabilityRequestParams sameDay = HotelTestServer.parisParams();
        // The clone gives check-out its own Calendar equal to check-in, so a same-day stay is
        // refused: check-out must be strictly after check-in.
        sameDay.setCheckOut((Calendar) sameDay.getCheckIn().clone());
        assertEquals(message(R.string.hotel_booking_error_checkin_after_checkout), refused(vm, sameDay));

        HotelAvailabilityRequestParams tooLong = HotelTestServer.parisParams();
        // Moving check-out 28 days later pushes the stay past the four-week limit.
        tooLong.getCheckOut().add(Calendar.DAY_OF_YEAR, 28);
        assertEquals(message(R.string.hotel_booking_error_beyond_acceptable_date), refused(vm, tooLong));
    }
}
