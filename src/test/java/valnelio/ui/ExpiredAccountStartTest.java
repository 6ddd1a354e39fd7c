/*
 * Serves the password user state, starts onboarding from the launcher, continues with the e-mail
 * and opens the browser. It then returns to onboarding through a redirect whose query carries
 * access_denied with the description account suspended. It waits for the next activity start,
 * checks that it targets UserAccountExpiredActivity and builds that page, then checks that its
 * content frame holds the expired fragment showing the expired-account message once.
 */
package valnelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.R;
import com.welderel.onboarding.OnBoardingActivity;
import com.welderel.onboarding.OnBoardingStartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockWebServer;

/**
 * An expired account, from the launcher: the sign-in server answers the browser's sign-in with a
 * suspended account, and the app opens the account-expired page with its message.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ExpiredAccountStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void suspendedAccountShowsExpiredPage() throws Exception {
        OnBoardingStartTest.serve(server, "userstate-password.json");
        ActivityController<OnBoardingActivity> onboarding = OnBoardingStartTest.startFromLauncher();
        OnBoardingStartTest.continueWithEmail(onboarding.get());
        Intent browser = OnBoardingStartTest.openBrowser(onboarding);
        // The plus in the query stands for a space, so the description reads account suspended,
        // the case AuthorizationFlowTest shows sorted as a refresh failure.
        ActivityController<OnBoardingActivity> second = OnBoardingStartTest.redirect(onboarding, browser, "error=access_denied&error_description=account+suspended");
        Application app = RuntimeEnvironment.getApplication();
        // Returns once any activity start is queued.
        OnBoardingStartTest.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent expired = shadowOf(app).getNextStartedActivity();
        assertEquals(UserAccountExpiredActivity.class.getName(), expired.getComponent().getClassName());
        // The page is built while the onboarding that started it is still alive.
        UserAccountExpiredActivity page = Robolectric.buildActivity(UserAccountExpiredActivity.class, expired).setup().get();
        // The onboarding finished as it started the page: it pauses, stops and is destroyed.
        assertTrue(second.get().isFinishing());
        second.pause().stop().destroy();
        // Runs the page's pending fragment work so the content frame can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof UserExpiredFragment);
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the message string.
        shown.requireView().findViewsWithText(found, page.getString(R.string.ping_auth_account_expired_messsage), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one such view, so the message is shown once.
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
    }
}
