package com.welderel.carcancel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.pojo.User;
import com.welderel.car.view.CarServer;
import com.welderel.databinding.CancelCarBookingBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Cancelling a car booking as the trip's car segment starts it: the cancel call goes to the
 * server, and a cancelled booking ends on the summary screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CarCancelActivityTest {

    private final CarServer server = new CarServer().answer("/gateway/car-rental/cancel-booking", "cancel.json");

    @Before
    public void setUp() throws Exception {
        server.start();
        LoggedInSession.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void cancelSendsRequestAndShowsSummary() throws Exception {
        // The extras TripsApiCarSegmentFragment.launchCarCancel puts.
        Bundle args = new Bundle();
        args.putString("PNR", "ABC123");
        args.putString("CONFIRMATION_NUMBER", "C-77");
        args.putInt("CAR_ID", 3);
        args.putInt("ITINERARY_ID", 11);
        args.putInt("ACCOUNT_ID", 5);
        args.putString("TITLE", "Hertz - Compact");
        args.putString("SUB_TITLE", "May 1 - May 3");
        args.putString("TRAVELER_GUID", "traveler-guid");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarCancelActivity.class);
        intent.putExtra("BUNDLE", args);
        CarCancelActivity activity = Robolectric.buildActivity(CarCancelActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CancelCarBookingBinding binding = DataBindingUtil.getBinding(shown.requireView());
        binding.cancelCarCancel.performClick();
        CarServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CarCancellationSummaryFragment);
        Fragment after = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(after), after instanceof CarCancellationSummaryFragment);
        RecordedRequest call;
        do {
            call = server.server.takeRequest(5, TimeUnit.SECONDS);
        } while (!call.getPath().contains("cancel-booking"));
        assertEquals("DELETE", call.getMethod());
    }
}
