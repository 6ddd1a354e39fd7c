package com.galletix.cwttogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.network.Http;
import com.galletix.model.users.telnetia.network.UsersApiResponse;
import com.galletix.model.users.telnetia.pojo.User;
import com.utils.common.utils.DataStreams;
import com.welderel.utils.FileStore;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import ssoauth.helpers.AuthenticationManager;

/**
 * The logged-in start: once the users call of the login flow has marked the session logged in,
 * the launcher splash goes on to the home screen, which comes up with its drawer and the home fragment's app bar.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeStartTest {

    @Test
    public void splashSendsLoggedInUserToHome() throws ReflectiveOperationException {
        FakeAndroidKeyStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        // What the users call of the login flow does with the server's answer: the session is
        // marked logged in and the answer is kept in the users file, where the profile is read.
        User user = new User();
        AuthenticationManager.getInstance().updateLoggedIn(true, user);
        UsersApiResponse response = new UsersApiResponse();
        response.setUser(user);
        Http http = new Http();
        http.setStatusCode(200);
        response.setHttp(http);
        FileStore.saveObject(os -> DataStreams.writeExternalizable(new DataOutputStream(os), response),
                "users.txt", null, RuntimeEnvironment.getApplication());
        // A fresh process: the users controller of an earlier test in this sandbox is dropped, so
        // the users file is read as at a start after login.
        Field controller = TelneTiaController.class.getDeclaredField("instance");
        controller.setAccessible(true);
        controller.set(null, null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(home.findViewById(R.id.drawer_layout));
        assertNotNull(home.findViewById(R.id.app_bar));
    }
}
