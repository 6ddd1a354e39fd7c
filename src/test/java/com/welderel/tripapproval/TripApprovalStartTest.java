package com.welderel.tripapproval;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.galletix.cwttogo.FakeAndroidKeyStore;
import com.galletix.model.users.telnetia.pojo.User;
import com.welderel.tripapproval.ui.TripApprovalActivity;
import com.galletix.utils.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import ssoauth.helpers.AuthenticationManager;

/**
 * The trip approval start as the booking lobby opens it, logged in and with no server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TripApprovalStartTest {

    @After
    public void clearServer() {
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY);
    }

    @Test
    public void opensOnTripDetailsWithoutServer() {
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, "http://localhost:1");
        FakeAndroidKeyStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        AuthenticationManager.getInstance().updateLoggedIn(true, new User());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripApprovalActivity.class);
        TripApprovalActivity activity = Robolectric.buildActivity(TripApprovalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The details screen's start ran through its empty path (no stored trip, no rates) without a crash.
        assertTrue(String.valueOf(content.getChildAt(0)), content.getChildAt(0) instanceof androidx.compose.ui.platform.ComposeView);
        assertTrue(!activity.isFinishing());
    }
}
