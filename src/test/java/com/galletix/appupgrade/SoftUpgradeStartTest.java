/*
 * Drives the soft-upgrade screen through the same helper as the forced-upgrade test. It then
 * checks that the screen's not-now button closes it and that the next activity started is
 * onboarding.
 */
package com.galletix.appupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.R;
import com.welderel.onboarding.OnBoardingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import okhttp3.mockwebserver.MockWebServer;

/**
 * A soft upgrade, from the launcher: the upgrade screen offers "Ask me later", which dismisses it
 * and takes a signed-out user back to the onboarding.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SoftUpgradeStartTest {

    /**
     * One server per test instance; stop() shuts it after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void askMeLaterDismissesSoftUpgrade() throws Exception {
        // The resource name picks the soft variant; the returned screen is the one under test.
        ForcedUpgradeActivity upgrade = ForcedUpgradeStartTest.showUpgrade(server, "upgrade-soft.json");
        View later = upgrade.findViewById(R.id.forced_upgrade_not_now);
        // Shown and with a non-zero height, so the click below hits a laid-out button rather than
        // a hidden one.
        assertTrue(later.isShown() && later.getHeight() > 0);
        later.performClick();

        assertTrue(upgrade.isFinishing());
        // The onboarding start is read from the application's shadow, not the upgrade activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
    }
}
