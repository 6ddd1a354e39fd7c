/*
 * Checks CarBookingViewModel.isCardExpiring against a card whose data reads 3/2030, around the end
 * of March 2030. The test sets the pick-up and drop-off days on CarSearchParams and varies the
 * method's last flag. The app context is set before the view model is built.
 */
package com.welderel.car.logic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welderel.car.model.CarSearchParams;
import com.welderel.car.model.prebooking.response.PaymentMethodData;
import com.welderel.car.model.prebooking.response.SavedPaymentMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import androidx.test.core.app.ApplicationProvider;
import com.galletix.utils.AppContext;
import android.app.Application;

import java.util.Calendar;

/** The card-expiry rule of finalize booking: a card is valid to the end of its expiry month. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarBookingViewModelTest {

    /**
     * The month argument is 1-based, while Calendar months count from 0, hence month - 1. clear()
     * zeroes every field first, so day(2030, 3, 31) is exactly 10:00 local time on 31 March.
     */
    private static long day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 10, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void cardExpiringBeforePickUpOrDuringRental() {
        SavedPaymentMethod card = new SavedPaymentMethod("c", "VI 1111", "VI", "", "", false, true, false, false,
                new PaymentMethodData("1111", "Pat", false, "3/2030", "VI"), "b", null);
        CarSearchParams params = new CarSearchParams();
        params.setSelectedDay1(day(2030, 3, 31));
        params.setSelectedDay2(day(2030, 4, 2));
        AppContext.setContext(ApplicationProvider.getApplicationContext());
        CarBookingViewModel viewModel = new CarBookingViewModel();
        // A 31 March pick-up passes with true, and the 2 April drop-off fails with false. Once
        // pick-up moves to 1 April, true fails as well.
        assertFalse(viewModel.isCardExpiring(card, params, true));
        assertTrue(viewModel.isCardExpiring(card, params, false));
        params.setSelectedDay1(day(2030, 4, 1));
        assertTrue(viewModel.isCardExpiring(card, params, true));
    }
}
