/*
 * Robolectric tests of sync change notifications. Each test builds a TripsServer from response
 * files, sends a first sync and then manual syncs through ItineraryServiceController, and awaits
 * the server's sync count after each one so the syncs run in sequence. The posted notifications
 * are looked up by trip id and then tapped or checked for cancellation. tearDown stops the server
 * held in the field.
 */
package com.welderel.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;
import android.content.Intent;

import com.galletix.cwttogo.TripsServer;
import com.welderel.itineraryservice.ItineraryServiceController;
import com.welderel.ui.activities.singlepane.DailyPlanRootActivity;
import com.welderel.utils.ActivityToBroadcastConverter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A manual sync served agent changes in both trips and posts a change notification for each;
 * tapping the first trip's opens that trip's daily plan.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChangeNotificationStartTest {

    /**
     * Set by each test before it syncs; tearDown reads it, so every test must assign it.
     */
    private TripsServer trips;

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so no server outlives the test that built it.
        trips.stop();
    }

    @Test
    public void tappingChangeNotificationOpensItsOwnTrip() throws Exception {
        trips = new TripsServer("sync-first.xml", "sync-changed.xml");
        Application app = RuntimeEnvironment.getApplication();
        ItineraryServiceController.sendFirstSync(app);
        trips.awaitSync(1);
        // The manual sync is sent only after awaitSync(1) has returned for the first one.
        ItineraryServiceController.sendManualSync(app);
        trips.awaitSync(2);
        TripsServer.notification("1002");

        // The notification's content intent is a PendingIntent; its saved intent is what a tap
        // would deliver, read here without sending it.
        Intent tap = shadowOf(TripsServer.notification("1001").contentIntent).getSavedIntent();
        // Robolectric records started activities without launching them, so the tap's intent is
        // run through ActivityToBroadcastConverter here, and the activity that converter starts is
        // read from the application shadow.
        Robolectric.buildActivity(ActivityToBroadcastConverter.class, tap).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyPlanRootActivity.class.getName(), opened.getComponent().getClassName());
        // The id extra must be the tapped notification's trip, 1001, not the other trip's 1002.
        assertEquals("1001", opened.getStringExtra("id"));
    }

    /** A later sync that serves no trips takes the change notifications away. */
    @Test
    public void syncWithNoTripsCancelsChangeNotifications() throws Exception {
        // Three response files for three syncs; the last serves no trips.
        trips = new TripsServer("sync-first.xml", "sync-changed.xml", "sync-none.xml");
        Application app = RuntimeEnvironment.getApplication();
        ItineraryServiceController.sendFirstSync(app);
        trips.awaitSync(1);
        ItineraryServiceController.sendManualSync(app);
        trips.awaitSync(2);
        TripsServer.notification("1001");
        ItineraryServiceController.sendManualSync(app);
        trips.awaitSync(3);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (StatusBarNotification posted : shadowOf(manager).getActiveNotifications()) {
            // The loop also passes when no notification is active, and its failure message is the
            // offending tag.
            assertFalse(posted.getTag(), "1001".equals(posted.getTag()) || "1002".equals(posted.getTag()));
        }
    }
}
