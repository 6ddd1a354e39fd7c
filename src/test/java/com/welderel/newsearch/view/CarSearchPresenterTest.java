package com.welderel.newsearch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.newsearch.model.TimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The car form's search rules: on one day the drop-off must come at least the minimum rental after
 * the pick-up, and the rental may not run past the maximum months.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CarSearchPresenterTest {

    private static final long DAY = 86_400_000L;

    @Test
    public void searchRefusesTooShortAndTooLongRentals() throws Exception {
        LoggedInSession.start();
        Context context = RuntimeEnvironment.getApplication();
        SearchViewModel viewModel = new SearchViewModel();
        viewModel.registerSearchScreen("CAR_SEARCH_SCREEN", DateUtils.newContextFormatter(context,
                ResourceDatePattern.WEEKDAY_MONTH_DAY, Locale.getDefault(), DateUtils.resolveLocaleSetting(context, true)));
        viewModel.setScreenType("CAR_SEARCH_SCREEN");
        CarSearchPresenter car = (CarSearchPresenter) viewModel.getCurrentSearchItem();
        JsonLocation airport = new JsonLocation();
        airport.type = "airports";
        airport.name = "Heathrow";
        airport.lat = 51.47;
        airport.lon = -0.45;
        car.selectLocation(airport, false);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        long pickUp = day.getTimeInMillis();
        View button = new View(context);

        // Same day, 30 minutes: shorter than the 60-minute minimum.
        pick(viewModel, car, pickUp, pickUp, "10:00 AM", "10:30 AM");
        car.onSearchClicked(button);
        assertMessage(viewModel, R.string.car_search_params_invalid_title);

        // 120 days: longer than the three months allowed.
        pick(viewModel, car, pickUp, pickUp + 120 * DAY, "10:00 AM", "10:00 AM");
        car.onSearchClicked(button);
        assertMessage(viewModel, R.string.car_search_too_long_period_title);
    }

    /** A 12-hour pick-up time is read on its own day: at 10 AM, 12:30 AM is past and 3:00 PM is not. */
    @Test
    public void twelveHourPickUpTimeIsCheckedAgainstNow() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 10 in the morning, so both answers are fixed.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", 10 - utcHour)));
        try {
            LoggedInSession.start();
            Context context = RuntimeEnvironment.getApplication();
            SearchViewModel viewModel = new SearchViewModel();
            viewModel.registerSearchScreen("CAR_SEARCH_SCREEN", DateUtils.newContextFormatter(context,
                    ResourceDatePattern.WEEKDAY_MONTH_DAY, Locale.getDefault(), DateUtils.resolveLocaleSetting(context, true)));
            viewModel.setScreenType("CAR_SEARCH_SCREEN");
            CarSearchPresenter car = (CarSearchPresenter) viewModel.getCurrentSearchItem();
            // Today, held at a moment after now: the form shows no earlier date.
            long today = System.currentTimeMillis() + 60_000;
            pick(viewModel, car, today, today + 2 * DAY, "12:30 AM", "10:00 AM");
            assertTrue(car.isPickupInPast(car.getModel().getPickUpDateTime()));
            pick(viewModel, car, today, today + 2 * DAY, "3:00 PM", "10:00 AM");
            assertFalse(car.isPickupInPast(car.getModel().getPickUpDateTime()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The calendar's answer, then the time picker's, as the form receives them. */
    private static void pick(SearchViewModel viewModel, CarSearchPresenter car, long pickUp, long dropOff,
                             String pickUpTime, String dropOffTime) throws Exception {
        car.onActivityResult(11, 200, new Intent()
                .putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", pickUp)
                .putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", dropOff));
        viewModel.applySearchParams(new TimeData(pickUpTime, dropOffTime, null, null), true);
    }

    private static void assertMessage(SearchViewModel viewModel, int titleRes) {
        shadowOf(Looper.getMainLooper()).idle();
        Pair2<?, ?> message = (Pair2<?, ?>) viewModel.getMessage().getValue();
        assertEquals(AppContext.getString(titleRes), message.first);
        viewModel.getMessage().setValue(null);
    }
}
