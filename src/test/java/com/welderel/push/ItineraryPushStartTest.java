package com.welderel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;

import com.galletix.cwttogo.TripsServer;
import com.welderel.itineraryservice.ItineraryServiceController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * After the first sync (as the home starts it) fetched two trips, an itinerary-changed push as
 * Firebase delivers it reaches the app's push receiver, starts the sync it asks for, and the sync
 * posts the change notification of the changed trip; a flight alert push for a synced flight posts
 * its alert.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ItineraryPushStartTest {

    private TripsServer trips;

    @Before
    public void setUp() throws Exception {
        trips = new TripsServer("sync-first.xml", "sync-changed.xml");
    }

    @After
    public void tearDown() throws Exception {
        trips.stop();
    }

    @Test
    public void itineraryChangedPushStartsSyncAndPostsNotification() throws Exception {
        ItineraryServiceController.sendFirstSync(RuntimeEnvironment.getApplication());
        trips.awaitSync(1);
        int requests = trips.server.getRequestCount();
        TripsServer.deliverPush("Your trip to Paris changed",
                "{\"id\":\"m1\",\"utcTime\":1765000000000,\"notification\":{\"type\":\"ITINERARY_CHANGED_NOTIFICATION\",\"itineraryId\":\"1001\"}}");

        trips.awaitSync(2);
        assertEquals(requests + 1, trips.server.getRequestCount());
        assertNotNull(TripsServer.notification("1001").contentIntent);
    }

    /** From the home (the splash's first sync holds flight 5001, AF 1234 LHR-CDG), a gate/delay alert for it is posted. */
    @Test
    public void flightAlertPushForSyncedFlightPostsAlert() throws Exception {
        trips.startHome();
        TripsServer.deliverPush("AF 1234 delayed",
                "{\"id\":\"m2\",\"utcTime\":1765000000000,\"notification\":{\"type\":\"FLIGHT_ALERT_NOTIFICATION\",\"itineraryId\":\"1001\","
                + "\"screen\":{\"currentItem\":{\"type\":\"FlightComponent\",\"descList\":\"AF 1234 delayed 45 min, gate B32\","
                + "\"item\":{\"itineraryId\":\"1001\",\"itemId\":\"5001\",\"departureGate\":\"B32\",\"utcExpirationDate\":"
                + (System.currentTimeMillis() + 86400000L) + "}}}}}");

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification alert = null;
        for (StatusBarNotification posted : shadowOf(manager).getActiveNotifications()) {
            if (String.valueOf(posted.getTag()).startsWith("AF:1234:LHR:CDG:")) {
                alert = posted.getNotification();
            }
        }
        assertNotNull(alert);
        assertEquals("Flight alert notification: AF 1234 LHR CDG", String.valueOf(alert.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("AF 1234 delayed 45 min, gate B32", String.valueOf(alert.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
