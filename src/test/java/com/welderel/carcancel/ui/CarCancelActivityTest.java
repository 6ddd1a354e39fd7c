/*
 * Builds a car segment booked through the app, opens it in the trip item screen with the cancel
 * flag on, and taps its second footer button to get the intent for the cancel screen. Each test
 * then starts CarCancelActivity from that intent, taps Cancel, and polls the main looper until the
 * expected fragment fills content_frame. The CarServer started in setUp answers the cancel-booking
 * path with a JSON resource, and its recorded requests show which HTTP method the cancel used.
 * setUp must run before any screen is built, and the refused test swaps the answer before the
 * screen is opened.
 */
package com.welderel.carcancel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.pojo.User;
import com.welderel.car.view.CarServer;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.android.LDClient;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.databinding.FloatingActionButtonBinding;
import com.welderel.databinding.CancelCarBookingBinding;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.scheme.CarSegment;
import com.welderel.tripsapi.scheme.ExternalData;
import com.welderel.tripsapi.scheme.LocGmtDate;
import com.welderel.tripsapi.scheme.Modifier;
import com.welderel.tripsapi.scheme.NameIdType;
import com.welderel.tripsapi.scheme.TripsApiLocation;
import com.welderel.tripsapi.scheme.Vendor;
import com.google.gson.Gson;
import com.welderel.tripsapi.ui.TripsApiSegmentsActivity;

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
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Cancelling a car booking as the trip's car segment starts it: the cancel call goes to the
 * server, and a cancelled booking ends on the summary screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CarCancelActivityTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own server and
     * its own answers; the refused test's override does not leak into the other test.
     */
    private final CarServer server = new CarServer().answer("/gateway/car-rental/cancel-booking", "cancel.json");

    @Before
    public void setUp() throws Exception {
        // Started before the session and any activity exist, so the server is already listening
        // when a screen makes its first call.
        server.start();
        User user = new User();
        user.externalId = "traveler-guid";
        LoggedInSession.start(user);
    }

    @After
    public void tearDown() throws Exception {
        // Paired with the start in setUp, so each test's server is stopped even when an assertion
        // fails.
        server.stop();
    }

    /** A car booked through the app, a week ahead, as the trip's segment list holds it. */
    static CarSegment bookedCar() {
        CarSegment car = new CarSegment();
        car.typeDescription = "car";
        car.tripId = "11";
        car.pnr = "ABC123";
        car.confirmationNumber = "C-77";
        car.externalData = new ExternalData();
        car.externalData.welderel = new ExternalData.Welderel();
        car.externalData.welderel.id = "3";
        car.creationInfo = new Modifier();
        car.creationInfo.modifiedBy = new NameIdType();
        car.creationInfo.modifiedBy.name = "BOOKING";
        // Pickup and drop-off share one parsed object, so a change to one location changes both.
        car.startLocation = car.endLocation = new Gson().fromJson("{\"name\":\"Heathrow\",\"point\":[-0.45,51.47],"
                + "\"address\":{\"streetAddress\":\"Northern Perimeter Road\",\"city\":{\"id\":\"LON\",\"name\":\"London\"},"
                + "\"state\":{\"id\":\"\"},\"country\":{\"id\":\"GB\",\"name\":\"United Kingdom\"}}}", TripsApiLocation.class);
        car.car = new CarSegment.CarSegmentInformation();
        car.car.carTypeDescription = "Compact";
        car.vendor = new Vendor();
        car.vendor.name = "Hertz";
        car.beginTimestamp = new LocGmtDate();
        // 7 * 86_400_000L is 604,800,000 ms, seven days from now; the L suffix keeps the product
        // in long arithmetic, and local and gmt share one Date.
        car.beginTimestamp.local = car.beginTimestamp.gmt = new Date(System.currentTimeMillis() + 7 * 86_400_000L);
        car.endTimestamp = new LocGmtDate();
        // Nine days ahead, so the rental ends two days after it begins.
        car.endTimestamp.local = car.endTimestamp.gmt = new Date(System.currentTimeMillis() + 9 * 86_400_000L);
        return car;
    }

    /** The trip's car item, as the trip details open it, with the cancel flag on; its Cancel gives the cancel screen's intent. */
    static Intent cancelFromTripItem() {
        ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient()).setFlagValue("cancel-car-booking-android", LDValue.of(true));
        UserContext userContext = new UserContext();
        userContext.setUserId("5");
        // Matches car.tripId, so the context and the segment refer to the same trip.
        userContext.tripId = "11";
        Intent segmentIntent = new Intent(RuntimeEnvironment.getApplication(), TripsApiSegmentsActivity.class);
        ExtrasHelper.getExternalizable(segmentIntent, "TRIPS_API_SEGMENT_VIEW_ITEM_KEY", bookedCar());
        ExtrasHelper.getExternalizable(segmentIntent, "USER_CONTEXT_KEY", userContext);
        segmentIntent.putExtra("TRIPS_API_SEGMENT_VIEW_TYPE_KEY", 4);
        TripsApiSegmentsActivity item = Robolectric.buildActivity(TripsApiSegmentsActivity.class, segmentIntent).setup().get();
        // setup() runs create, start and resume, but work they post waits on the main looper;
        // idling here lets the fragment land in content_frame before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = item.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        FloatingActionButtonBinding footer = DataBindingUtil.getBinding(shown.requireView().findViewById(R.id.buttons_footer_custom));
        // Shown by the flag and the booking; the item view's flattened rows (issue 33) still hide its container.
        assertEquals(View.VISIBLE, footer.textSecond.getVisibility());
        footer.textSecond.performClick();
        // The item starts the cancel screen for a result, so the intent is read from the
        // for-result queue.
        Intent intent = shadowOf(item).getNextStartedActivityForResult().intent;
        assertEquals(CarCancelActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void cancelSendsRequestAndShowsSummary() throws Exception {
        Intent intent = cancelFromTripItem();
        // The PNR travels in a nested bundle under "BUNDLE" and must equal bookedCar's "ABC123".
        assertEquals("ABC123", intent.getBundleExtra("BUNDLE").getString("PNR"));
        CarCancelActivity activity = Robolectric.buildActivity(CarCancelActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CancelCarBookingBinding binding = DataBindingUtil.getBinding(shown.requireView());
        binding.cancelCarCancel.performClick();
        // idleUntil polls for at most 60 s, sleeping 50 ms and then advancing the looper by 100 ms
        // per round, and it returns without failing when time runs out.
        CarServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CarCancellationSummaryFragment);
        Fragment after = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // This assertion catches a timeout in idleUntil, and its message names the fragment that
        // was shown instead.
        assertTrue(String.valueOf(after), after instanceof CarCancellationSummaryFragment);
        RecordedRequest call;
        do {
            // Requests come back in arrival order, so calls made while the screens opened are
            // skipped until the cancel call is reached.
            call = server.server.takeRequest(5, TimeUnit.SECONDS);
        } while (!call.getPath().contains("cancel-booking"));
        assertEquals("DELETE", call.getMethod());
    }

    /** A cancel the server answers with isSuccess false ends on the error screen, not the summary. */
    @Test
    public void refusedCancelShowsError() throws Exception {
        // Same key as the field's answer, so the map entry is replaced; the dispatcher reads the
        // map on each request, so the new body applies even though the server is already running.
        server.answer("/gateway/car-rental/cancel-booking", "cancel-refused.json");
        CarCancelActivity activity = Robolectric.buildActivity(CarCancelActivity.class, cancelFromTripItem()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CancelCarBookingBinding binding = DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView());
        binding.cancelCarCancel.performClick();
        // Same polling as the success case, but the wait ends on the error fragment instead.
        CarServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CarCancelErrorFragment);
        Fragment after = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(after), after instanceof CarCancelErrorFragment);
    }
}
