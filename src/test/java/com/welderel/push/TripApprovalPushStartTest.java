/*
 * Drives a trip-approval push through the app as a logged-in user and checks where the tap on its
 * notification leads. Each test starts a session and delivers the same push payload through
 * TripsServer. It then takes the intent saved in the PendingIntent of the notification that
 * TripsServer.notification returns for "push", and builds HomeActivity from it. The first test
 * walks the started activities to the one with a "trip approval" extra and expects
 * ApproveTripActivity. The second recreates the home once and expects exactly one such start.
 */
package com.welderel.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.TripsServer;
import com.welderel.tripapproval.approvetrip.ui.ApproveTripActivity;
import com.welderel.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A trip approval push as Firebase delivers it posts a notification; its tap opens the home
 * screen, which opens the approval screen for the pushed approval.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TripApprovalPushStartTest {

    @Test
    public void approvalPushLeadsToApprovalScreen() {
        LoggedInSession.start();
        TripsServer.deliverPush("A trip waits for your approval",
                "{\"id\":\"m2\",\"utcTime\":1765000000000,\"notification\":{\"type\":\"TRIP_APPROVAL_ACTION_REQUIRED_PUSH_NOTIFICATION\","
                        + "\"itineraryId\":\"1001\",\"screen\":{\"text\":{\"value\":\"Approve the trip\"},"
                        + "\"currentItem\":{\"type\":\"TRIP_APPROVAL\",\"item\":{}}}}}");

        // getSavedIntent reads the intent inside the PendingIntent without sending it, so the home
        // is built directly from the tap's intent.
        Intent tap = shadowOf(TripsServer.notification("push").contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, tap).setup();
        Intent opened;
        // The home may start other screens too, so this drains the queue of started activities
        // until one has the "trip approval" extra. If the queue empties first, opened is null and
        // the assertion below fails.
        do {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (opened != null && !opened.hasExtra("trip approval"));
        assertEquals(ApproveTripActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void recreatedHomeOpensApprovalOnce() {
        LoggedInSession.start();
        TripsServer.deliverPush("A trip waits for your approval",
                "{\"id\":\"m2\",\"utcTime\":1765000000000,\"notification\":{\"type\":\"TRIP_APPROVAL_ACTION_REQUIRED_PUSH_NOTIFICATION\","
                        + "\"itineraryId\":\"1001\",\"screen\":{\"text\":{\"value\":\"Approve the trip\"},"
                        + "\"currentItem\":{\"type\":\"TRIP_APPROVAL\",\"item\":{}}}}}");

        // A rotation recreates the home with the same launch intent: the approval screen is not opened again.
        Intent tap = shadowOf(TripsServer.notification("push").contentIntent).getSavedIntent();
        // recreate tears the activity down and builds it again with the same launch intent, so the
        // home sees the pushed approval a second time.
        Robolectric.buildActivity(HomeActivity.class, tap).setup().recreate();
        int opened = 0;
        // Empties every queued start and counts only those with the "trip approval" extra, so
        // other screens the home opens don't change the count. A count of 1 means the first
        // creation opened the approval and the recreated home did not.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            opened += next.hasExtra("trip approval") ? 1 : 0;
        }
        assertEquals(1, opened);
    }
}
