/*
 * Runs the app under Robolectric against a local MockWebServer whose dispatcher answers the token
 * path with a 400 invalid_grant error and every other path with 404. The test starts a logged-in
 * session, opens the home from the launcher intent and drains the activity starts. It then stores
 * a token response that expires now and asks for a token check. The refresh fails, and the test
 * expects onboarding started with the refresh-failed extra, the user logged out, and the
 * reauthenticate page in the content frame.
 */
package ssoauth.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.onboarding.OnBoardingActivity;
import com.welderel.onboarding.OnBoardingStartTest;
import com.welderel.ui.activities.HomeActivity;

import net.openid.appauth.AuthState;
import net.openid.appauth.TokenResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ssoauth.ui.ValneLioAuthenticationRequiredFragment;

/**
 * Session expiry while the user is in the app: the home is up, the access token has run out, and
 * the sign-in server answers the refresh with invalid_grant; the user is logged out and onboarding
 * opens on its reauthenticate page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SessionExpiryStartTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // Runs after the test even when it fails, so the server is handed back before the next
        // test.
        LocalHttpsServer.stop(server);
    }

    @Test
    public void invalidRefreshInTheAppReturnsToOnboarding() throws Exception {
        // Answers by path rather than from a queue, so the number and order of the app's other
        // calls do not matter.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/as/token.oauth2")) {
                    // A 400 with invalid_grant is how a token endpoint rejects a refresh token, so
                    // the app must read it as a failed refresh and not as a network error.
                    return new MockResponse().setResponseCode(400).setBody("{\"error\": \"invalid_grant\", \"error_description\": \"refresh token expired\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Started before the session and the launch, so any request they make already meets the
        // dispatcher.
        LocalHttpsServer.start(server);
        LoggedInSession.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent home = OnBoardingStartTest.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // The condition never holds, so this idles for as long as idleUntil lets it.
        OnBoardingStartTest.idleUntil(() -> false);
        // Drains every start queued by the launch, so the later peek only sees a start caused by
        // the failed refresh.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        // The access token runs out; the next request of the app first refreshes it.
        AuthState state = AuthStateManager.getInstance().getAuthState();
        // Same request as the stored response, refresh token refresh-1, and an expiry time of now,
        // so the next check finds the token run out.
        TokenResponse expired = new TokenResponse.Builder(state.getLastTokenResponse().request)
                .setTokenType("Bearer").setAccessToken(LoggedInSession.ACCESS_TOKEN).setRefreshToken("refresh-1")
                .setAccessTokenExpirationTime(System.currentTimeMillis()).build();
        AuthStateManager.getInstance().updateAfterTokenResponse(expired, null);
        MainVariantProvider.getMainVariant().performTokenCheckBlockedOnNewThread(() -> { }, "home");
        OnBoardingStartTest.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent expiredSession = shadowOf(app).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), expiredSession.getComponent().getClassName());
        // The default false makes an intent without the extra fail.
        assertTrue(expiredSession.getBooleanExtra("com.galletix.cwttogo.SSO_REFRESH_TOKEN_FAILED", false));
        assertFalse(AuthenticationManager.getInstance().isLoggedIn());
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, expiredSession).setup().get();
        // Lets the activity's pending fragment work finish before the content frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = onboarding.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof ValneLioAuthenticationRequiredFragment);
        assertTrue(shown.requireView().findViewById(R.id.reauthenticate_btn).isShown());
    }
}
