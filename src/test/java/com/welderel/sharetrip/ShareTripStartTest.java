/*
 * Drives the trip share flow in Robolectric from the trip details to the share API.
 * openShareScreen starts a first sync against a TripsServer, opens the trip details through
 * NavigationHelper with the extras the trips list passes, taps the share control and builds the
 * share screen from the intent that tap starts. Each test then acts on that screen, and
 * awaitSharePost polls the server's recorded requests until a share POST arrives, pumping the main
 * looper between polls. The trips field is assigned only in openShareScreen and stopped in
 * tearDown, so every test has to open the share screen first.
 */
package com.welderel.sharetrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.cwttogo.TripsServer;
import com.welderel.itineraryservice.ItineraryServiceController;
import com.welderel.sharetrip.detailtrip.TripDetailRootActivity;
import com.welderel.sharetrip.newsharetrip.NewShareTripRootActivity;
import com.welderel.ui.NavigationHelper;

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
 * Sharing a synced trip with colleagues from its details as the trips list opens them: the share
 * control opens the share screen, and the typed "a, b" recipients are posted to the share API
 * without their spaces; its "send yourself this" link posts to the self-share API.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ShareTripStartTest {

    /**
     * Holds the server behind the sync and the share posts; set by openShareScreen, read by
     * awaitSharePost and stopped after each test.
     */
    private TripsServer trips;

    @After
    public void tearDown() throws Exception {
        trips.stop();
    }

    @Test
    public void shareSendsTrimmedRecipients() throws Exception {
        // Two addresses are typed with a comma and a space between them, and the email switch is
        // turned on before the share tap.
        NewShareTripRootActivity screen = openShareScreen();
        ((TextView) screen.findViewById(R.id.retv_contact)).setText("anna@example.com, carol@example.com");
        ((CompoundButton) screen.findViewById(R.id.switchEmail)).setChecked(true);
        screen.findViewById(R.id.tvShareTrip).performClick();

        // Only the first POST under the share path is taken; earlier non-share traffic is skipped
        // by the poll.
        RecordedRequest share = awaitSharePost();
        // The plain share path, not its self variant, shows that the typed recipients went to the
        // share API.
        assertEquals("/shareTrips/v4/share", share.getPath());
        String body = share.getBody().readUtf8();
        assertTrue(body, body.contains("\"carol@example.com\""));
    }

    @Test
    public void sendYourselfPostsToSelfShare() throws Exception {
        NewShareTripRootActivity screen = openShareScreen();
        // The self link only counts if the view and all its ancestors are visible, which isShown
        // checks.
        TextView self = screen.findViewById(R.id.tvShareYourself);
        assertTrue(self.isShown());
        Spanned link = (Spanned) self.getText();
        // The link is a ClickableSpan inside the text rather than a listener on the view, so the
        // first span's onClick is called directly with the view, as a tap on the link text would.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(self);

        // Both share paths pass the poll's startsWith filter, so this exact match tells the self
        // variant apart.
        assertEquals("/shareTrips/v4/share/self", awaitSharePost().getPath());
    }

    private NewShareTripRootActivity openShareScreen() throws Exception {
        // The server is built from the first-sync fixture and serves the sync that stores trip
        // 1001.
        trips = new TripsServer("sync-first.xml");
        Application app = RuntimeEnvironment.getApplication();
        // The test sends the first sync and waits on the server for it, so the trip is stored
        // before its details screen loads.
        ItineraryServiceController.sendFirstSync(app);
        trips.awaitSync(1);

        // The trip's details as the trips list opens them (ViewTripRootFragment.openTripDetails).
        Bundle extras = new Bundle();
        // The details key the trip by id 1001, which is not approved, and the approval id is put
        // as an explicit null.
        extras.putString("id", "1001");
        extras.putBoolean("HAS_APPROVED", false);
        extras.putString("HAS_APPROVED_ID", null);
        // The helper starts the screen from the application, so the intent is read from the
        // application's shadow rather than from an activity.
        NavigationHelper.startScreenInNewTaskWithExtras("NAV_TRIPS_DETAIL_ACTIVITY",
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, extras);
        Intent details = shadowOf(app).getNextStartedActivity();
        TripDetailRootActivity trip = Robolectric.buildActivity(TripDetailRootActivity.class, details).setup().get();
        // Draining the main looper runs the work that setup posted, so the share control's state
        // is final before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View shareControl = trip.findViewById(R.id.fabShareTrip);
        assertTrue(shareControl.isShown());
        shareControl.performClick();
        // The share screen is started by the details activity itself, so its own shadow holds the
        // intent.
        Intent intent = shadowOf(trip).getNextStartedActivity();
        assertEquals(NewShareTripRootActivity.class.getName(), intent.getComponent().getClassName());
        NewShareTripRootActivity screen = Robolectric.buildActivity(NewShareTripRootActivity.class, intent).setup().get();
        // The looper is drained once more so the share screen's posted setup has run before a test
        // types into it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private RecordedRequest awaitSharePost() throws Exception {
        RecordedRequest share = null;
        // Ten-second deadline: each pass idles the looper so the screen's callbacks can send, then
        // waits up to 100 ms for a request, which allows about 100 passes when nothing arrives.
        long end = System.currentTimeMillis() + 10000;
        while (share == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = trips.server.takeRequest(100, TimeUnit.MILLISECONDS);
            // Any request that is not a POST under the share path, such as sync traffic, is taken
            // off the queue and dropped.
            if (request != null && "POST".equals(request.getMethod()) && request.getPath().startsWith("/shareTrips/v4/share")) {
                share = request;
            }
        }
        // A null here means the deadline passed without a share post.
        assertNotNull("no share posted", share);
        return share;
    }
}
