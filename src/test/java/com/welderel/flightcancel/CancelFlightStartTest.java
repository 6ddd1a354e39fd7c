package com.welderel.flightcancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.utils.common.utils.DataStreams;
import com.welderel.flightcancel.model.AirSegment;
import com.welderel.flightcancel.model.FetchDigestResponse;
import com.galletix.cwttogo.LocalHttpsServer;
import com.welderel.tripsapi.scheme.FlightCarrier;
import com.welderel.tripsapi.scheme.LocGmtDate;
import com.welderel.ui.activities.singlepane.CancelFlightReservationActivity;

import org.junit.After;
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import ssoauth.helpers.AuthenticationManager;

/**
 * Cancelling a flight reservation as the item view starts it (PNR and digest in the intent): the
 * segment is listed, and Cancel posts the cancellation and returns RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CancelFlightStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // Logged out again, as a fresh process of the next test starts.
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
        LocalHttpsServer.stop(server);
    }

    @Test
    public void segmentListedAndCancelPosted() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().contains("/gateway/trips/cancellation/")
                        ? new MockResponse().setBody("{}") : new MockResponse().setResponseCode(404);
            }
        });
        LocalHttpsServer.start(server);
        LoggedInSession.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("KEY_USER_PROFILE_ACCOUNT_ID", "ACC1").commit();

        AirSegment segment = new AirSegment();
        segment.beginTimestamp = new LocGmtDate();
        segment.beginTimestamp.local = new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        segment.beginTimestamp.gmt = segment.beginTimestamp.local;
        segment.air = new AirSegment.AirSegmentInformation();
        segment.air.carrier = new FlightCarrier();
        segment.air.carrier.code = "BA";
        segment.air.carrier.flightNumber = "178";
        FetchDigestResponse digest = new FetchDigestResponse();
        digest.segments = new AirSegment[]{segment};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelFlightReservationActivity.class);
        intent.putExtra("key_pnr", "PNR123");
        intent.putExtra("key_digest_response", DataStreams.toByteArray(digest));

        CancelFlightReservationActivity activity = Robolectric.buildActivity(CancelFlightReservationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.listview_items);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(3, rows.getAdapter().getItemCount());
        TextView flightNumber = rows.getChildAt(1).findViewById(R.id.text2);
        assertEquals("BA178", flightNumber.getText().toString());

        View cancel = activity.findViewById(R.id.btn_cancel_flights);
        cancel.performClick();
        RecordedRequest posted;
        do {
            posted = server.takeRequest(10, TimeUnit.SECONDS);
        } while (!posted.getPath().contains("/gateway/trips/cancellation/"));
        assertEquals("POST", posted.getMethod());
        assertTrue(posted.getPath(), posted.getPath().endsWith("/gateway/trips/cancellation/ACC1/PNR123"));
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
