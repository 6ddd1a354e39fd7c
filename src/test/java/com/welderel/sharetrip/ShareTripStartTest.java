package com.welderel.sharetrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.cwttogo.TripsServer;
import com.welderel.itineraryservice.ItineraryServiceController;
import com.welderel.sharetrip.newsharetrip.NewShareTripRootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Sharing a synced trip with colleagues, from the share screen as the trip details open it
 * (ShareTripManager.openShareTripActivity; the trip details themselves are the trips-display
 * issue's): the typed "a, b" recipients are posted to the share API without their spaces.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ShareTripStartTest {

    private TripsServer trips;

    @After
    public void tearDown() throws Exception {
        trips.stop();
    }

    @Test
    public void shareSendsTrimmedRecipients() throws Exception {
        trips = new TripsServer("sync-first.xml");
        Application app = RuntimeEnvironment.getApplication();
        ItineraryServiceController.sendFirstSync(app);
        trips.awaitSync(1);

        Intent intent = new Intent(app, NewShareTripRootActivity.class);
        intent.putExtra("ITINERARY_ID_KEY", "1001");
        NewShareTripRootActivity screen = Robolectric.buildActivity(NewShareTripRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) screen.findViewById(R.id.retv_contact)).setText("anna@example.com, carol@example.com");
        ((CompoundButton) screen.findViewById(R.id.switchEmail)).setChecked(true);
        screen.findViewById(R.id.tvShareTrip).performClick();

        RecordedRequest share = null;
        long end = System.currentTimeMillis() + 10000;
        while (share == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = trips.server.takeRequest(100, TimeUnit.MILLISECONDS);
            if (request != null && "POST".equals(request.getMethod()) && request.getPath().startsWith("/shareTrips/v4/share")) {
                share = request;
            }
        }
        assertNotNull("no share posted", share);
        assertEquals("/shareTrips/v4/share", share.getPath());
        String body = share.getBody().readUtf8();
        assertTrue(body, body.contains("\"carol@example.com\""));
    }
}
