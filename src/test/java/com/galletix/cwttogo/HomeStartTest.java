package com.galletix.cwttogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;


/**
 * The logged-in start: once the users call of the login flow has marked the session logged in,
 * the launcher splash goes on to the home screen, which comes up with its drawer, the home fragment's app bar and its
 * buttons shown with a size.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeStartTest {

    @Test
    public void splashSendsLoggedInUserToHome() {
        LoggedInSession.start();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(home.findViewById(R.id.drawer_layout));
        assertNotNull(home.findViewById(R.id.app_bar));
        // The home's buttons are on show with a size, not squeezed out by a placeholder.
        for (int id : new int[] {R.id.content_frame, R.id.btn_first_action_and_anchor, R.id.btn_second_action}) {
            View v = home.findViewById(id);
            assertTrue(home.getResources().getResourceEntryName(id), v.isShown() && v.getHeight() > 0);
        }
    }
}
