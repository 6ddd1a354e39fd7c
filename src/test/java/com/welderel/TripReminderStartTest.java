/*
 * Drives a trip reminder from first sync to the flight screen in one Robolectric test. The trips
 * server starts the home, and the next scheduled alarm is read from the shadow alarm manager. The
 * shadow clock is moved to that alarm's trigger time, the alarm is fired, and the main looper is
 * drained. The posted notification is then found through TripsServer, and its content intent
 * builds the flight view, whose decor view is searched for the airport. The server kept in the
 * field is stopped after the test.
 */
package com.welderel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.galletix.cwttogo.TripsServer;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.ui.activities.singlepane.FlightViewRootActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The app's first sync sets the alarm of the served FLIGHT reminder (trips/flight-next.xml, two hours from now); at
 * its time the alarm's broadcast posts the reminder, whose tap opens the flight view. The app's clock
 * (com.utils.common.utils.time) reads Robolectric's, set to now, so that the test can move it to the alarm.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = "com.utils.common.utils.time")
public class TripReminderStartTest {

    private TripsServer trips;

    @After
    public void tearDown() throws Exception {
        trips.stop();
    }

    @Test
    public void syncSetsReminderAlarmWhoseBroadcastPostsIt() throws Exception {
        // Robolectric's wall clock starts at the real time, so the reminder served relative to now
        // lies ahead of the clock the app reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        trips = new TripsServer("flight-next.xml");
        trips.startHome();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);

        // Moves the shadow clock by exactly the gap to the trigger. An alarm two hours ahead
        // advances it by 7,200,000 ms, so the broadcast runs at the alarm's own time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(alarm.triggerAtTime - ShadowSystem.currentTimeMillis()));
        alarms.fireAlarm(alarm);
        // The fired alarm's broadcast is queued on the main looper, and idling runs it so the
        // notification exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = TripsServer.notification("1003");
        assertTrue(reminder.extras.getString(Notification.EXTRA_TITLE).contains("Lufthansa 2030"));

        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        Activity flight = Robolectric.buildActivity(FlightViewRootActivity.class, open).setup().get();
        // One second of looper time lets work that the flight view posts with a delay run before
        // its views are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TAHomeStartTest.showsText(flight.getWindow().getDecorView(), "Munich Airport (MUC)"));
    }
}
