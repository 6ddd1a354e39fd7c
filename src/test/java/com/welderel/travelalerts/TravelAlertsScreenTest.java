/*
 * Runs TravelAlertsMainActivity under Robolectric with alerts put into its intent, then inspects
 * the ViewPager it shows. The first test passes two alerts, with severities 2 and 4, and expects
 * two pages with the severity-4 alert on the first. The second test needs several things in place
 * before it taps the check-in button and waits for the timestamp text: a local SafetyServer
 * answering the check-in path, a user whose safety permissions allow check-in, granted location
 * permissions and a simulated GPS fix. Each test sets the check-in flag as a system property
 * before it runs and clears it afterwards.
 */
package com.welderel.travelalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.pojo.Permissions;
import com.galletix.model.users.telnetia.pojo.Safety;
import com.galletix.model.users.telnetia.pojo.User;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.utils.common.utils.ExtrasHelper;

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
import java.util.Arrays;
import java.util.Date;

/**
 * A trip's alert strip opens the alerts screen with the trip's alerts (as TravelAlertCard hands
 * them on); each alert gets a pager page with its title, the most severe first, and its check-in block.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TravelAlertsScreenTest {

    /** The flags are read once a process, by the first test that starts the app: check-in is on for a user allowed it. */
    @Before
    public void checkInFlag() {
        // The value is a JSON object of flag name to boolean. With LazyApplication ON, the app
        // starts only when the test first touches it, so a property set here is present when the
        // app first reads it.
        System.setProperty("cwttogo.flags", "{\"check-in-button-android\": true}");
    }

    @After
    public void clearFlags() {
        // Removing the property keeps it from reaching later test classes in the same JVM. Per the
        // note above, flags an app has already read stay as they were.
        System.clearProperty("cwttogo.flags");
    }

    @Test
    public void alertStripOpensPagedAlerts() {
        // No user is passed here, unlike the check-in test, which passes one with check-in
        // allowed.
        LoggedInSession.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelAlertsMainActivity.class);
        // The activity reads its alerts from the extra key "List<AlertObject>". The alerts go in
        // with severity 2 first and 4 second, so the title assertion below shows that the screen
        // reorders them.
        ExtrasHelper.putCollection(intent, "List<AlertObject>", Arrays.asList(
                new AlertObject("T1_France", "Rail strike", "Trains are cancelled.", 2, "TRANSPORT", new Date(), "ISOS"),
                new AlertObject("T1_France", "Civil unrest", "Avoid the centre.", 4, "SECURITY", new Date(), "ISOS")));

        // setup() drives the activity through create, start and resume. idleFor then runs the main
        // looper's queued and delayed tasks for one second of virtual time, so the pager's pages
        // exist before the lookups below.
        TravelAlertsMainActivity activity = Robolectric.buildActivity(TravelAlertsMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewPager pager = activity.findViewById(R.id.travel_alerts_slide_view_pager);
        // The single pane's content gets the screen, not the placeholders beside it.
        View content = activity.findViewById(R.id.content_frame);
        // isShown needs the view and all its ancestors to be visible. A height above zero shows
        // that layout actually gave the view space.
        assertTrue(content.isShown() && content.getHeight() > 0 && pager.isShown() && pager.getHeight() > 0);
        // One page per alert: two alerts in, two pages out.
        assertEquals(2, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        // Child 0 is read as the first page. It holds the alert listed second in the intent, so
        // the pager order is not the intent order.
        assertEquals("Civil unrest", ((TextView) page.findViewById(R.id.alert_title)).getText().toString());
    }

    /** With check-in on for the user, a critical alert's check-in, answered as done, shows the date and time of the last shared location. */
    @Test
    public void checkInShowsLastSharedLocationTime() throws Exception {
        // The server answers any path starting with the check-in prefix with the success JSON and
        // gives 404 to everything else. It is started before the session so the app points at it
        // when it starts.
        SafetyServer safety = new SafetyServer().answer("/traveler-safety/v4/safety/checkin", "{\"success\": true}").start();
        try {
            User user = new User();
            user.permissions = new Permissions();
            user.permissions.safety = new Safety();
            // This user permission, together with the flag set in checkInFlag, is what the test
            // needs for the check-in block to show.
            user.permissions.safety.checkin = true;
            LoggedInSession.start(user);
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager locations = app.getSystemService(LocationManager.class);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(48.85);
            here.setLongitude(2.35);
            // Gives the shadow LocationManager a GPS fix in Paris once both location permissions
            // are granted and the GPS provider is enabled.
            shadowOf(locations).simulateLocation(here);
            Intent intent = new Intent(app, TravelAlertsMainActivity.class);
            // A single alert with severity 4, the critical case that the method comment names.
            ExtrasHelper.putCollection(intent, "List<AlertObject>", Arrays.asList(
                    new AlertObject("T1_France", "Civil unrest", "Avoid the centre.", 4, "SECURITY", new Date(), "ISOS")));
            TravelAlertsMainActivity activity = Robolectric.buildActivity(TravelAlertsMainActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            ViewPager pager = activity.findViewById(R.id.travel_alerts_slide_view_pager);
            View checkIn = pager.getChildAt(0).findViewById(R.id.btn_check_in);
            assertTrue(checkIn.isShown() && checkIn.getHeight() > 0);
            checkIn.performClick();
            TextView shared = pager.getChildAt(0).findViewById(R.id.check_in_timestamp);
            // The timestamp is filled only after the check-in call, so the test waits for
            // non-empty text instead of asserting at once.
            TAHomeStartTest.waitFor(() -> shared.getText().length() > 0);
            // The regex wants any prefix, then a colon and space, then text shaped like "Mon DD,
            // YYYY HH:MM". The first argument is the failure message, so a mismatch prints the
            // actual text.
            assertTrue(shared.getText().toString(), shared.isShown() && shared.getText().toString().matches(".*: [A-Z][a-z]{2} \\d{2}, \\d{4} \\d{2}:\\d{2}"));
        } finally {
            // Runs in finally, so the server is stopped even when an assertion above fails.
            safety.stop();
        }
    }
}
