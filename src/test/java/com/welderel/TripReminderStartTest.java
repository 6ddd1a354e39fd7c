package com.welderel;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;

import com.galletix.cwttogo.TripsServer;
import com.welderel.itineraryservice.ItineraryServiceController;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The home reschedules the trip reminders after the first sync: the served FLIGHT reminder of
 * trip 1 sets an alarm.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TripReminderStartTest {

    private TripsServer trips;

    @After
    public void tearDown() throws Exception {
        trips.stop();
    }

    @Test
    public void reschedulingSetsAlarmForServedReminder() throws Exception {
        trips = new TripsServer("sync-first.xml");
        Application app = RuntimeEnvironment.getApplication();
        ItineraryServiceController.sendFirstSync(app);
        trips.awaitSync(1);

        // The service debounces the reschedule for a few seconds.
        ItineraryNotificationService.onRescheduleAll(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }
}
