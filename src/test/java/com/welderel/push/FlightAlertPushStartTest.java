package com.welderel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.galletix.cwttogo.TripsServer;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;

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

/**
 * A flight alert push for a flight of the first sync reaches the app's push receiver and posts its
 * alert, and an arranger's alert push the arranger's; each tap opens its screen (a class of its own: it starts from the home, whose first sync leaves the process's sync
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

    /** From the home (the splash's first sync holds flight 5001, AF 1234 LHR-CDG), a gate/delay alert for it is posted; its tap opens the flight. */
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

        // Its tap, as Android sends it, clears it and opens the flight's item view.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        alert.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).getActiveNotifications().length);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ItemViewRootActivity.class.getName(), opened.getComponent().getClassName());
        Activity item = Robolectric.buildActivity(ItemViewRootActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TAHomeStartTest.showsText(item.getWindow().getDecorView(), "Air France 1234"));
    }

    /** A travel arranger's flight alert push posts the arranger's alert; its tap clears it and opens the home. */
    @Test
    public void arrangerFlightAlertTapOpensHome() throws Exception {
        TAHomeStartTest.arranger();
        TripsServer.deliverPush("Flight alerts for your travelers",
                "{\"id\":\"m3\",\"utcTime\":1765000000000,\"additionalProperties\":{\"entry\":[{\"key\":\"arrangeesCount\",\"value\":\"2\"}]},"
                + "\"notification\":{\"type\":\"FLIGHT_ALERT_TRAVEL_ARRANGER_NOTIFIACTION\",\"itineraryId\":\"7001\","
                + "\"screen\":{\"currentItem\":{\"type\":\"FlightComponent\",\"item\":{\"itineraryId\":\"7001\",\"itemId\":\"7101\"}}}}}");

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        StatusBarNotification[] posted = shadowOf(manager).getActiveNotifications();
        assertEquals(1, posted.length);
        assertEquals("Flight alerts for your travelers", String.valueOf(posted[0].getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)));

        posted[0].getNotification().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).getActiveNotifications().length);
        assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
