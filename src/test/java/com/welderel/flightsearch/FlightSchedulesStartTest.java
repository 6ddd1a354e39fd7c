package com.welderel.flightsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.welderel.ui.activities.multipane.FlightSchedulesRootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import ssoauth.helpers.AuthenticationManager;

/**
 * Flight schedules as the home screen opens it: the search form comes up in the content frame and
 * asks for airports picked from the suggestions before it searches.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FlightSchedulesStartTest {

    @After
    public void logOut() {
        // Logged out again, as a fresh process of the next test starts.
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
    }

    @Test
    public void homeOpensSearchForm() {
        LoggedInSession.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightSchedulesRootActivity.class);
        FlightSchedulesRootActivity activity = Robolectric.buildActivity(FlightSchedulesRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof com.welderel.ui.fragments.FlightSchedulesMasterFragmentImpl);
        assertTrue(shown.requireView().isShown());

        // Airports count only when picked from the suggestions: typed text alone is refused.
        TextView from = shown.requireView().findViewById(R.id.txt_from);
        from.setText("JFK");
        shown.requireView().findViewById(R.id.button_find_flights).performClick();
        assertEquals(activity.getString(R.string.flight_search_fill_fields), ShadowToast.getTextOfLatestToast());
    }
}
