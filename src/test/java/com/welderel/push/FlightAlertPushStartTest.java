package com.welderel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;

import com.galletix.cwttogo.TripsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A flight alert push for a flight of the first sync reaches the app's push receiver and posts its
 * alert (a class of its own: it starts from the home, whose first sync leaves the process's sync
 * state behind for ItineraryPushStartTest's own first sync).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FlightAlertPushStartTest {

    private TripsServer trips;

    @Before
    public void setUp() throws Exception {
        trips = new TripsServer("sync-first.xml");
    }

    @After
    public void tearDown() throws Exception {
        trips.stop();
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
