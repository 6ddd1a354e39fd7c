/*
 * Inflates screen layouts into a bare AppCompat activity and finds each one's WaitingIndicator
 * with find, a depth-first search shared by two of the tests. One test starts each indicator and
 * lets the main looper run for a second before checking that it runs. Another checks that three
 * time-out pages show a laid-out message, and the last hosts the loading dialog fragment in the
 * hotel reservation activity to check that its page holds only the indicator and its three dots.
 */
package com.welderel.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galletix.cwttogo.FakeAndroidKeyStore;
import com.galletix.cwttogo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

/**
 * The waiting indicators of the screens that no job test reaches: each layout's indicator holds the dots it
 * pulses, and runs once started (with none, its sequencer throws on the main thread).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WaitingIndicatorLayoutsTest {

    @Test
    public void eachIndicatorPulsesItsDots() {
        FakeAndroidKeyStore.install();
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // The theme is set before any layout is inflated, so theme attributes in these layouts
        // resolve against the app theme.
        activity.setTheme(R.style.Theme_app);
        int[] layouts = {R.layout.dorrovik_fare_details_fragment, R.layout.hotel_availability_list_item_show_more,
                R.layout.hotel_reviews_header, R.layout.no_upcoming_trips, R.layout.ping_auth_email_sent_fragment_layout,
                R.layout.ping_auth_web_view_fragment_layout, R.layout.session_timeout_error, R.layout.session_timeout_loading,
                R.layout.session_timeout_timer, R.layout.trips_api_daily_plan};
        for (int layout : layouts) {
            FrameLayout parent = new FrameLayout(activity);
            // A new parent set as the content view replaces the previous layout, so each layout is
            // attached to the window on its own.
            activity.setContentView(parent);
            View root = LayoutInflater.from(activity).inflate(layout, parent, true);
            // find returns null for a layout without an indicator, and start() below then throws,
            // failing on that layout.
            WaitingIndicator indicator = find(root);
            indicator.start();
            // Advances the paused main looper's clock by one second, running the steps the
            // indicator posted in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(activity.getResources().getResourceEntryName(layout), indicator.isRunning());
            // Stopping leaves no indicator posting to the shared main looper while the next layout
            // is tested.
            indicator.stop();
        }
    }

    /** The hotel's renewal error and expiry pages and the car's time-out page say what happened above their buttons. */
    @Test
    public void sessionTimeOutPagesSayWhatHappened() {
        FakeAndroidKeyStore.install();
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // Pairs of layout and expected message; the expiry page and the time-out page expect the
        // same string.
        int[][] pages = {{R.layout.session_timeout_error, R.string.session_timeout_error_message},
                {R.layout.session_timeout_expired, R.string.session_timeout_expired_message},
                {R.layout.session_timeout_layout, R.string.session_timeout_expired_message}};
        for (int[] page : pages) {
            FrameLayout parent = new FrameLayout(activity);
            activity.setContentView(parent);
            View root = LayoutInflater.from(activity).inflate(page[0], parent, true);
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.TextView message = hotel.HotelTestServer.findText(root, activity.getString(page[1]));
            // The message must exist, be shown and have a height above zero; text that is absent,
            // hidden or not laid out fails.
            assertTrue(activity.getResources().getResourceEntryName(page[0]), message != null && message.isShown() && message.getHeight() > 0);
        }
    }

    /** The hotel's loading page, shown as the room screen shows it (LOADING, timestamp 0), holds only its pulsing dots. */
    @Test
    public void sessionTimeOutLoadingShowsOnlyItsDots() {
        com.galletix.cwttogo.LoggedInSession.start();
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(hotel.checkout.HotelBookingManualReservationActivity.class).setup().get();
        hotel.ui.SessionTimeOutDialogFragment loading = new hotel.ui.SessionTimeOutDialogFragment();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("DIALOG_MODE", hotel.ui.SessionTimeOutDialogFragment.DialogMode.LOADING);
        bundle.putLong("TIMESTAMP", 0);
        loading.setArguments(bundle);
        // The fragment is added by tag with no container, as a dialog is added; the commit runs
        // when the looper idles.
        activity.getSupportFragmentManager().beginTransaction().add(loading, "SessionTimeOutDialogFragment").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup page = (ViewGroup) loading.requireView();
        WaitingIndicator dots = find(page);
        // Beyond running, the indicator must be visible, laid out with a height, and hold exactly
        // three child views.
        assertTrue(dots.isShown() && dots.getHeight() > 0 && dots.isRunning() && dots.getChildCount() == 3);
        // The page root has one child, so the indicator found above lies in that single branch.
        org.junit.Assert.assertEquals(1, page.getChildCount());
    }

    /**
     * Searches depth-first in child order. It returns the view itself when that view is an
     * indicator, otherwise the first match among its descendants, or null when there is none.
     */
    private static WaitingIndicator find(View view) {
        if (view instanceof WaitingIndicator) {
            return (WaitingIndicator) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WaitingIndicator found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
