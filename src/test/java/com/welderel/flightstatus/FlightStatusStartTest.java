package com.welderel.flightstatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.welderel.ui.activities.multipane.FlightStatusRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Flight status as the home screen opens it: the search form comes up in the content frame.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FlightStatusStartTest {

    @Test
    public void homeOpensSearchForm() {
        LoggedInSession.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightStatusRootActivity.class);
        FlightStatusRootActivity activity = Robolectric.buildActivity(FlightStatusRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof com.welderel.ui.fragments.flightstatus.FlightStatusMasterFragment);
        assertTrue(shown.requireView().isShown());
    }
}
