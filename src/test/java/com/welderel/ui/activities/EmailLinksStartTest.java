package com.welderel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.galletix.cwttogo.R;
import com.galletix.cwttogo.TripsServer;
import com.welderel.ui.activities.singlepane.OnlineCheckinRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The e-mail's check-in link, for a logged-in user whose trip is synced: the https link resolves to
 * LinkActivity, which opens the flight's check-in page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EmailLinksStartTest {

    /**
     * Hands the link to Android as a browser or mail app does: resolved through the package manager
     * and started as the component it resolved to.
     */
    public static ActivityController<? extends Activity> follow(String url) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity takes " + url, resolved);
        link.setComponent(new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(resolved.activityInfo.name).asSubclass(Activity.class), link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void checkInLinkOpensTheFlightsCheckInPage() throws Exception {
        TripsServer trips = new TripsServer("flight-next.xml");
        try {
            trips.startHome();
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).clearNextStartedActivities();
            follow("https://localhost:" + trips.server.getPort() + "/mobile-app-links/flight-check-in/?tripId=1003&itemId=6001");

            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(OnlineCheckinRootActivity.class.getName(), page.getComponent().getClassName());
            OnlineCheckinRootActivity checkIn = Robolectric.buildActivity(OnlineCheckinRootActivity.class, page).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            WebView web = checkIn.findViewById(R.id.webview_wizard_webview);
            // The page loads into the wizard's web view (shown once the page reports it loaded).
            assertEquals("https://localhost/checkin/LH2030", shadowOf(web).getLastLoadedUrl());
        } finally {
            trips.stop();
        }
    }
}
