/*
 * Builds the search activity from a navigation key and a search flow, taps one row of the form's
 * binding, and checks which activity the tap started for a result and with which request code.
 * Before each test, setUp starts a logged-in session and pauses the choreographer. Both open and
 * tap then idle the main looper for a second so that posted work and fragment transactions have
 * run before anything is read.
 */
package com.welderel.newsearch.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.welderel.newsearch.NewSearchActivity;
import com.welderel.rail.ui.activities.rail_station_search.RailStationSearchActivity;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerActivity;
import com.welderel.ui.activities.LocationSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The search form as the home screen opens it for car and for rail: a tap on the first location
 * row opens that tab's location search for a result, a tap on the car's pick-up date the calendar.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NewSearchFormTest {

    @Before
    public void setUp() {
        LoggedInSession.start();
        // The form's waiting indicator animates forever: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * setup() takes the activity through create, start and resume before the one-second idle. A
     * fragment of another type in R.id.container fails the cast with a ClassCastException.
     */
    private NewSearchFragment open(String navKey, String flow) {
        Bundle bd = new Bundle();
        bd.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", flow);
        Intent intent = NavigationHelper.buildIntent(navKey, Intent.FLAG_ACTIVITY_CLEAR_TOP, bd);
        NewSearchActivity activity = Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (NewSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * getNextStartedActivityForResult removes the recorded start. It returns null when the click
     * started nothing, and the caller's next.intent then throws a NullPointerException.
     */
    private static ShadowActivity.IntentForResult tap(NewSearchFragment form, android.view.View row) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(form.requireActivity()).getNextStartedActivityForResult();
    }

    @Test
    public void carPickUpOpensLocationSearch() {
        NewSearchFragment form = open("NAV_CAR_BOOKING_CWT", "CAR_SEARCH_SCREEN");
        ShadowActivity.IntentForResult next = tap(form, form.mainBinding.location1Layout);
        assertEquals(LocationSearchActivity.class.getName(), next.intent.getComponent().getClassName());
        // The car location search is expected under request code 101, the rail station search
        // under 102 and the calendar under 11. The car presenter test sends its calendar results
        // back under that same 11.
        assertEquals(101, next.requestCode);
    }

    @Test
    public void carPickUpDateOpensCalendar() {
        NewSearchFragment form = open("NAV_CAR_BOOKING_CWT", "CAR_SEARCH_SCREEN");
        ShadowActivity.IntentForResult next = tap(form, form.mainBinding.dateTimeOneView);
        assertEquals(DatePickerActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(11, next.requestCode);
    }

    @Test
    public void railDepartureOpensStationSearch() {
        NewSearchFragment form = open("RAIL_BOOKING_CWT", "TRAIN_SEARCH_SCREEN");
        ShadowActivity.IntentForResult next = tap(form, form.mainBinding.location1Layout);
        assertEquals(RailStationSearchActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(102, next.requestCode);
    }
}
