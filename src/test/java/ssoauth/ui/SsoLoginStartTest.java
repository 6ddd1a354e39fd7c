/*
 * Serves the SSO user state, starts onboarding from the launcher and continues with the e-mail,
 * then waits for the fragment tagged redirect. It checks that the popup's progress bar and button
 * are shown and clicks the button. It reads the browser intent the click starts and checks that
 * its address carries the provider and client id, then finishes the login and checks that a bearer
 * token reached the server.
 */
package ssoauth.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.R;
import com.welderel.onboarding.OnBoardingActivity;
import com.welderel.onboarding.OnBoardingStartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import okhttp3.mockwebserver.MockWebServer;

/**
 * An SSO user from the launcher: the user state names the company's identity provider, the redirect
 * popup counts down, its button opens the browser on that provider, and the login goes on to the
 * home as a password user's does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SsoLoginStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void ssoUserLogsInThroughPopupAndReachesHome() throws Exception {
        OnBoardingStartTest.serve(server, "userstate-sso.json");
        ActivityController<OnBoardingActivity> onboarding = OnBoardingStartTest.startFromLauncher();
        OnBoardingStartTest.continueWithEmail(onboarding.get());
        // The popup is looked up by its tag, not by the content frame's id.
        OnBoardingStartTest.idleUntil(() -> onboarding.get().getSupportFragmentManager().findFragmentByTag("redirect") != null);

        Fragment popup = onboarding.get().getSupportFragmentManager().findFragmentByTag("redirect");
        assertTrue(String.valueOf(popup), popup instanceof ValneLioSsoRedirectPopupFragment);
        View root = popup.requireView();
        assertTrue(root.findViewById(R.id.sso_redirect_progress_bar).isShown());
        View proceed = root.findViewById(R.id.sso_redirect_upper_btn);
        assertTrue(proceed.isShown());
        proceed.performClick();

        Intent browser = OnBoardingStartTest.openBrowser(onboarding);
        String address = browser.getDataString();
        // Both query values must be present; the address is the failure message, so a mismatch
        // shows it.
        assertTrue(address, address.contains("idp=example-idp") && address.contains("client_id=example-sso-client"));

        // Completes the login from the same browser intent whose address was checked.
        OnBoardingStartTest.finishLogin(onboarding, browser);
        OnBoardingStartTest.assertBearerSent(server);
    }
}
