package com.galletix.cwttogo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.network.Http;
import com.galletix.model.users.telnetia.network.UsersApiResponse;
import com.galletix.model.users.telnetia.pojo.User;
import com.utils.common.utils.DataStreams;
import com.welderel.utils.FileStore;

import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.lang.reflect.Field;

import ssoauth.helpers.AuthenticationManager;

/**
 * Test helper: puts the sandbox in the state the login flow leaves, so that screens can be started
 * as a logged-in user starts them.
 */
public final class LoggedInSession {

    private LoggedInSession() {
    }

    /** Logs in {@code user} as the users call of the login flow does, and returns it. */
    public static User start(User user) {
        FakeAndroidKeyStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        // The session is marked logged in and the server's answer is kept in the users file,
        // where the profile is read.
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
        try {
            Field controller = TelneTiaController.class.getDeclaredField("instance");
            controller.setAccessible(true);
            controller.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return user;
    }

    public static User start() {
        return start(new User());
    }
}
