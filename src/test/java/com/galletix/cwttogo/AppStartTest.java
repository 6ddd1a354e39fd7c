package com.galletix.cwttogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.utils.common.app.LocalApplication;
import com.welderel.onboarding.OnBoardingActivity;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

/**
 * The app's start: the manifest's Application comes up, and the launcher's splash sends a user with
 * no session on to onboarding. The application is created lazily so that the keystore stand-in is
 * in place before its onCreate asks for the encryption key.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppStartTest {

    @Test
    public void splashSendsUserWithoutSessionToOnboarding() {
        FakeAndroidKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LocalApplication);
        // A normal permission: a device grants it at install, since the manifest asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);

        // The launcher's intent, as the manifest's MAIN/LAUNCHER filter resolves it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The splash's second wait adds the time this machine took since its first: a loaded one takes longer.
        TAHomeStartTest.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
