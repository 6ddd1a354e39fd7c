/*
 * Starts the app from the launcher against a mock server that answers the login calls and the
 * upgrade-required check, then inspects the screen that a forced-upgrade answer opens. showUpgrade
 * puts the upgrade answer in front of the onboarding test's login dispatcher. It then waits for
 * the onboarding to start its next activity and builds that activity from the captured intent.
 */
package com.galletix.appupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The upgrade check that a screen's resume runs, from the launcher: the server asks for a forced
 * upgrade, and the upgrade screen offers the update alone, with no "Ask me later".
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ForcedUpgradeStartTest {

    private final MockWebServer server = new MockWebServer();

    /**
     * Runs after each test, whether it passes or fails, and stops the server the test served from.
     */
    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void forcedUpgradeOffersNoAskMeLater() throws Exception {
        // upgrade-forced.json is the answer file served to the upgrade check.
        ForcedUpgradeActivity upgrade = showUpgrade(server, "upgrade-forced.json");
        assertEquals("Update required", ((TextView) upgrade.findViewById(R.id.forced_upgrade_title)).getText().toString());
        View update = upgrade.findViewById(R.id.forced_upgrade_btn);
        assertTrue(update.isShown() && update.getHeight() > 0);
        // The "not now" control is in the layout but stays hidden for a forced upgrade.
        assertFalse(upgrade.findViewById(R.id.forced_upgrade_not_now).isShown());
    }

    /**
     * Serves the login's answers and {@code answer} to the upgrade check, starts the app from the
     * launcher and returns the upgrade screen that opens over the onboarding (which pauses and stops).
     */
    static ForcedUpgradeActivity showUpgrade(MockWebServer server, String answer) throws Exception {
        OnBoardingStartTest.serve(server, "userstate-password.json");
        // Read only after serve has run, so the captured dispatcher is the login one; every
        // request other than the upgrade check is passed on to it.
        Dispatcher login = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only the upgrade-check path gets the given answer, and a prefix match lets query
                // strings still match.
                return request.getPath().startsWith("/travel-portal/versions/upgradeRequired/android")
                        ? OnBoardingStartTest.answer(answer) : login.dispatch(request);
            }
        });
        ActivityController<OnBoardingActivity> onboarding = OnBoardingStartTest.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity leaves the intent in place, so the following
        // getNextStartedActivity still returns it.
        OnBoardingStartTest.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ForcedUpgradeActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so the upgrade screen gets whatever extras the
        // onboarding put into it.
        ForcedUpgradeActivity upgrade = Robolectric.buildActivity(ForcedUpgradeActivity.class, next).setup().get();
        // Pausing and stopping the onboarding leaves it as a screen covered by the upgrade screen,
        // and idling then runs whatever those callbacks posted.
        onboarding.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        return upgrade;
    }
}
