package com.welderel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.galletix.cwttogo.LocalHttpsServer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.welderel.onboarding.OnBoardingActivity;
import com.welderel.onboarding.OnBoardingStartTest;
import com.welderel.utils.variant.variants.fcm.ProxyFCMMessagingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * On a device with Play services, a sign-in from the launcher has the push provider fetch the token
 * Firebase keeps and registers it at the back end with the user's guids; a registration that
 * failed sends nothing; a new token that Firebase hands the app's messaging service is registered
 * the same way.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushRegistrationStartTest {

    private static final String SENDER = "123456789012";

    private final MockWebServer server = new MockWebServer();
    private final List<String> registrations = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void signInAndNewTokenRegisterTheDevice() throws Exception {
        OnBoardingStartTest.serve(server, "userstate-password.json");
        Dispatcher login = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/notifications/v1/devices/metadata")) {
                    registrations.add(request.getMethod() + " " + request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"message\":\"registered\"}");
                }
                // The users answer gives the user's company and unit.
                return request.getPath().startsWith("/users/v3/search") ? OnBoardingStartTest.answer("users-company.json") : login.dispatch(request);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        setUpFirebase(app, "fcm-token-1");

        ActivityController<OnBoardingActivity> onboarding = OnBoardingStartTest.startFromLauncher();
        OnBoardingStartTest.continueWithEmail(onboarding.get());
        OnBoardingStartTest.finishLogin(onboarding, OnBoardingStartTest.openBrowser(onboarding));
        awaitRegistrations(1);
        String signIn = registrations.get(0);
        assertTrue(signIn, signIn.startsWith("POST ") && signIn.contains("\"deviceToken\":\"fcm-token-1\"")
                && signIn.contains("\"topGuid\":\"TOP-GUID-1\"") && signIn.contains("\"subGuid\":\"SUB-GUID-1\"")
                && signIn.contains("\"travelerGuid\":\"EXT-GUID-1\""));

        // A failed registration, as the push provider broadcasts it, then a new token from Firebase.
        app.sendBroadcast(new Intent("com.welderel.push.common.registration_callback").setPackage(app.getPackageName())
                .putExtra("error", "FCM_CANCEL"), app.getPackageName() + ".permission.GENERAL_APP_PERMISSION");
        keepToken(app, "fcm-token-2");
        Robolectric.buildService(ProxyFCMMessagingService.class).create().get().onNewToken("fcm-token-2");
        awaitRegistrations(2);
        assertTrue(registrations.get(1), registrations.get(1).contains("\"deviceToken\":\"fcm-token-2\"")
                && registrations.get(1).contains("\"topGuid\":\"TOP-GUID-1\""));
        assertEquals(2, registrations.size());
    }

    /**
     * The device: Play services' registration service, the app's Firebase project (whose values the
     * build's resources leave empty) and the token Firebase keeps.
     */
    private static void setUpFirebase(Application app, String token) throws Exception {
        ComponentName register = new ComponentName("com.google.android.gms", "com.google.android.gms.gcm.RegisterService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(register);
        shadowOf(app.getPackageManager()).addIntentFilterForService(register, new IntentFilter("com.google.android.c2dm.intent.REGISTER"));
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:" + SENDER + ":android:0123456789abcdef")
                .setApiKey("AIzaSyA-local-test-key-000000000000000000").setProjectId("cwttogo-local").setGcmSenderId(SENDER).build());
        keepToken(app, token);
    }

    /**
     * Firebase keeps its token, for the app's version, where its getToken reads it (beside the
     * no-backup marker, without which Firebase takes its store for one restored and clears it).
     */
    private static void keepToken(Application app, String token) throws Exception {
        new File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        String version = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().putString("|T|" + SENDER + "|*",
                new JSONObject().put("token", token).put("appVersion", version).put("timestamp", System.currentTimeMillis()).toString()).commit();
    }

    private void awaitRegistrations(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (registrations.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(registrations.toString(), count, registrations.size());
    }
}
