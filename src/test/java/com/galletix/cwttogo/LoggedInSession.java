package com.galletix.cwttogo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.work.impl.WorkManagerImpl;

import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.network.Http;
import com.galletix.model.users.telnetia.network.UsersApiResponse;
import com.galletix.model.users.telnetia.pojo.User;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.DataStreams;
import com.welderel.ItineraryStore;
import com.welderel.utils.FileStore;

import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.lang.reflect.Field;

import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import ssoauth.helpers.AuthStateManager;
import ssoauth.helpers.AuthenticationManager;
import ssoauth.helpers.authrequest.AuthRequestFactory;

/**
 * Test helper: puts the sandbox in the state the login flow leaves, so that screens can be started
 * as a logged-in user starts them.
 */
public final class LoggedInSession {

    /** The access token the login keeps: a JWT of traveller@example.com that expires in 2100. */
    public static final String ACCESS_TOKEN = "eyJhbGciOiJub25lIn0.eyJzdWIiOiJ0cmF2ZWxsZXJAZXhhbXBsZS5jb20iLCJleHAiOjQxMDI0NDQ4MDB9.sig";

    private LoggedInSession() {
    }

    /** Logs in {@code user} as the users call of the login flow does, and returns it. */
    public static User start(User user) {
        FakeAndroidKeyStore.install();
        // A fresh process: the WorkManager of an earlier test in this sandbox (bound to that test's app,
        // whose network callbacks no test reports to) is dropped, so the app made below starts its own.
        try {
            for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
                Field workManager = WorkManagerImpl.class.getDeclaredField(name);
                workManager.setAccessible(true);
                workManager.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        // Robolectric leaves the app's own ApplicationInfo without the process name a device gives it (the
        // package name), so WorkManager took the app for a secondary process and never tracked the network
        // constraint of its jobs (the itinerary sync stayed ENQUEUED).
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        // The token answer is kept as the login keeps it: its access token is the bearer of the
        // later calls (a JWT that expires in 2100).
        AuthorizationResponse authorization = new AuthorizationResponse.Builder(new AuthRequestFactory().buildRequest(
                AuthRequestFactory.createParams("en", ServerEnvironments.getInstance().getNullableBaseUrl(), null)))
                .setAuthorizationCode("code-1").build();
        TokenResponse token = new TokenResponse.Builder(authorization.createTokenExchangeRequest())
                .setTokenType("Bearer").setAccessToken(ACCESS_TOKEN).setRefreshToken("refresh-1")
                .setAccessTokenExpirationTime(4102444800000L).build();
        AuthStateManager.getInstance().updateAfterAuthorization(authorization, null);
        AuthStateManager.getInstance().updateAfterTokenResponse(token, null);
        // The session is marked logged in and the server's answer is kept in the users file,
        // where the profile is read, and the user's ids in the settings.
        AuthenticationManager.getInstance().updateLoggedIn(true, user);
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        settings.setEmailAddressValue(user.emailAddress);
        settings.setExternalGuid(user.getExternalId());
        UsersApiResponse response = new UsersApiResponse();
        response.setUser(user);
        Http http = new Http();
        http.setStatusCode(200);
        response.setHttp(http);
        FileStore.saveObject(os -> DataStreams.writeExternalizable(new DataOutputStream(os), response),
                "users.txt", null, RuntimeEnvironment.getApplication());
        // A fresh process: the users controller and the itinerary store of an earlier test in this
        // sandbox are dropped, so the users file and the synced trips are read as at a start after login.
        try {
            Field controller = TelneTiaController.class.getDeclaredField("instance");
            controller.setAccessible(true);
            controller.set(null, null);
            Field store = ItineraryStore.class.getDeclaredField("INSTANCE");
            store.setAccessible(true);
            store.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return user;
    }

    public static User start() {
        return start(new User());
    }
}
