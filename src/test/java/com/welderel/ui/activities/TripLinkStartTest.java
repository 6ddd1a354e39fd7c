/*
 * Follows a logged-in user's https trip link through the app under Robolectric. The test checks
 * that the package manager resolves the browsable VIEW intent to LinkActivity, builds that
 * activity, and takes the HomeActivity intent it starts. It then builds the home and searches the
 * later started intents for the daily plan, which must carry the trip id from the link's query.
 * The mock server starts inside the test and stops after it, so the link points at the server's
 * own port.
 */
package com.welderel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.LoggedInSession;
import com.welderel.onboarding.OnBoardingStartTest;
import com.welderel.ui.activities.singlepane.DailyPlanRootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import okhttp3.mockwebserver.MockWebServer;

/**
 * A trip link from an e-mail, for a logged-in user: the https link resolves to LinkActivity, which
 * hands it to the home, and the home opens the trip's daily plan.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TripLinkStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void tripLinkOpensTheTrip() throws Exception {
        LocalHttpsServer.start(server);
        LoggedInSession.start();
        Application app = RuntimeEnvironment.getApplication();
        // The port is read after the server has started, so this line must follow the start call;
        // the query value T1 is the id that the last assertion expects.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost:" + server.getPort() + "/trips/trip/trip.html?tripId=T1"));
        // A link opened from an e-mail arrives with the BROWSABLE category, so resolution only
        // matches an intent filter that declares it.
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(LinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(LinkActivity.class, link).setup();
        // Idling the main looper runs the work LinkActivity posted, which is where it starts the
        // home.
        shadowOf(Looper.getMainLooper()).idle();

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        OnBoardingStartTest.idleUntil(() -> false);
        Intent trip = shadowOf(app).getNextStartedActivity();
        // Skips every started intent that is not the daily plan, including one with no component;
        // if none matches, trip ends as null and the next line fails with a NullPointerException.
        while (trip != null && !DailyPlanRootActivity.class.getName().equals(trip.getComponent() == null ? null : trip.getComponent().getClassName())) {
            trip = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("T1", trip.getStringExtra("id"));
    }
}
