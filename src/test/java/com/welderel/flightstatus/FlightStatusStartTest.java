package com.welderel.flightstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.welderel.ui.activities.multipane.FlightStatusRootActivity;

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
 * Flight status as the home screen opens it: the search form comes up in the content frame and
 * asks for an airline before it checks a flight number.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FlightStatusStartTest {

    @After
    public void logOut() {
        // Logged out again, as a fresh process of the next test starts.
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
    }

    @Test
    public void homeOpensSearchForm() {
        LoggedInSession.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightStatusRootActivity.class);
        FlightStatusRootActivity activity = Robolectric.buildActivity(FlightStatusRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof com.welderel.ui.fragments.flightstatus.FlightStatusMasterFragment);
        assertTrue(shown.requireView().isShown());

        // Only an airline picked from the suggestions counts: a typed flight number alone is refused.
        TextView flightNumber = shown.requireView().findViewById(R.id.txt_flight_number);
        flightNumber.setText("178");
        shown.requireView().findViewById(R.id.button_check_status).performClick();
        assertEquals(activity.getString(R.string.flight_status_select_airline), ShadowToast.getTextOfLatestToast());
    }
}
