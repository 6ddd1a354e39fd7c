/*
 * Starts a MockWebServer through LocalHttpsServer and a logged-in session for a user, then walks
 * the screens a user would. It goes through the home drawer's settings row, the change password
 * preference and the positive button of the dialog that page shows. Each started intent is
 * followed by building the activity it names, ending on the onboarding activity. Finally it checks
 * the revoke request the server recorded, and that login state, current user, users file and
 * primary e-mail are all gone.
 */
package com.welderel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.User;
import com.utils.common.app.SettingsManager;
import com.welderel.SettingsWrapperActivity;
import com.welderel.drawer.DrawerRowsStartTest;
import com.welderel.onboarding.OnBoardingActivity;
import com.welderel.onboarding.OnBoardingStartTest;
import com.welderel.onboarding.WelcomeToCwtFragment;
import com.welderel.ui.fragments.SettingsFragment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ssoauth.helpers.AuthenticationManager;

/**
 * Sign-out as settings means it (drawer, settings, change password row: its "Sign out" dialog): the refresh token
 * is revoked at the sign-in server, the session is cleared (the users file, the user in memory, the
 * e-mail) and the welcome page shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SignOutStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void signOutRevokesAndReturnsToWelcome() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only paths starting with the revoke endpoint get a 200; any other request the
                // app makes gets a 404.
                return new MockResponse().setResponseCode(request.getPath().startsWith("/as/revoke_token.oauth2") ? 200 : 404);
            }
        });
        LocalHttpsServer.start(server);
        User user = new User();
        user.emailAddress = "traveller@example.com";
        user.externalId = "EXT-GUID-1";

        LoggedInSession.start(user);
        Application app = RuntimeEnvironment.getApplication();
        // Checked before sign-out, so the null at the end shows the e-mail was cleared rather than
        // never set.
        assertEquals("traveller@example.com", SettingsManager.getInstance(app).getPrimaryEmail());

        // SQLCipher's native library does not load on the JVM: the rail database's clearing at
        // sign-out fails on its worker thread, whose error would end the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        // From the home's drawer: settings, its change password row.
        Intent settingsIntent = DrawerRowsStartTest.tapDrawerRow(DrawerRowsStartTest.home(), R.id.home_screen_item_settings);
        assertEquals(SettingsWrapperActivity.class.getName(), settingsIntent.getComponent().getClassName());
        SettingsWrapperActivity settings = Robolectric.buildActivity(SettingsWrapperActivity.class, settingsIntent).setup().get();
        // Runs a second of main-looper work so the settings fragment is attached before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName())).findPreference("settings_change_password_key").performClick();
        // The preference click starts the change password page; its intent is taken from the
        // application's record of started activities.
        Intent passwordIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), passwordIntent.getComponent().getClassName());
        ChangePasswordActivity settingsPage = Robolectric.buildActivity(ChangePasswordActivity.class, passwordIntent).setup().get();
        // Setting up the page shows an AlertDialog, and getLatestDialog returns the most recent
        // one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settingsPage.getString(R.string.button_logout), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, which starts the onboarding activity checked next.
        shadowOf(Looper.getMainLooper()).idle();

        Intent onboarding = shadowOf(app).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), onboarding.getComponent().getClassName());
        OnBoardingActivity welcome = Robolectric.buildActivity(OnBoardingActivity.class, onboarding).setup().get();
        // The condition never holds, so this idles the looper for as long as idleUntil allows,
        // letting the welcome page settle.
        OnBoardingStartTest.idleUntil(() -> false);

        Fragment shown = welcome.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof WelcomeToCwtFragment);
        // takeRequest returns null after five seconds without a request. The loop skips requests
        // to other paths, and if no revoke request arrives, the body check below throws.
        RecordedRequest revoke = server.takeRequest(5, TimeUnit.SECONDS);
        while (revoke != null && !revoke.getPath().startsWith("/as/revoke_token.oauth2")) {
            revoke = server.takeRequest(5, TimeUnit.SECONDS);
        }
        // The revoke request's form body must carry the refresh token refresh-1.
        assertTrue(revoke.getBody().readUtf8().contains("token=refresh-1"));
        assertFalse(AuthenticationManager.getInstance().isLoggedIn());
        assertNull(TelneTiaController.getInstance().getCurrentUser());
        assertFalse(new java.io.File(app.getFilesDir(), "users.txt").exists());
        assertNull(SettingsManager.getInstance(app).getPrimaryEmail());
    }
}
