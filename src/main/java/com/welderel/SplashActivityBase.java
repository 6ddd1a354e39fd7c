/*
 * Splash screen base that, after a timed delay, decides where the app starts and then opens that
 * screen with subclass-supplied animations. proceedToNext posts a runnable that blocks rooted or
 * debugged runs when the HTTP hook is enabled, otherwise sends logged-in users to a special flow,
 * a custom flow or HOME, and others to ONBOARDING. The launch itself is posted after a second
 * delay. The active flag is checked before each delayed step so nothing launches after the user
 * leaves.
 */
package com.welderel;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Debug;

import com.utils.common.app.SettingsManager;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.SplashActivityRootActivity;
import com.welderel.utils.HttpClientConfigHooks;
import com.welderel.utils.RootDetector;

import org.json.JSONObject;

public abstract class SplashActivityBase extends SplashActivityRootActivity {

    private static final String TAG = SplashActivityBase.class.getName();

    protected Bundle startExtras;
    /**
     * True from onCreate until onDestroy or a back press that finishes; already posted Handler
     * callbacks are not removed, so this flag is what stops them.
     */
    private boolean active;

    @Override
    protected void proceedToNext(boolean hasDelay) {
        // A true hasDelay gives the shorter 480 ms wait and false gives 900 ms; the runnable
        // repeats the same choice for its second delay.
        getHandler().postDelayed(new SwitchToStartActivityRunnable(hasDelay, System.currentTimeMillis()), hasDelay ? 480L : 900L);
    }

    /**
     * Hook run for a logged-in user before the reporting call and the flow choice; empty by
     * default.
     */
    protected void prepareLoggedInSession() {

    }

    protected abstract int getExitAnimation(boolean animationsEnabled);

    protected abstract int getEnterAnimation(boolean animationsEnabled);

    protected abstract void onNoUserFlow();

    protected abstract boolean shouldRouteToCustomFlow();

    protected boolean shouldHandleSpecialStart() {
        // base implementation - always false, can be overridden in the subclass
        return false;
    }

    protected void onSpecialStart() {
        // base implementation
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // active is cleared only when the back press really finishes the activity, so the pending
        // splash runnables bail out.
        if (isFinishing()) {
            active = false;
        }
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        active = true;
        MainVariantProvider.getMainVariant().initAuthenticationManager();
        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this).onApplicationUiStart();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Invoked once starting animation is over
     */
    final class SwitchToStartActivityRunnable implements Runnable {

        private final boolean shortDelay;
        private final long startTimeMillis;

        SwitchToStartActivityRunnable(boolean hasDelay, long startTimeMillis) {
            this.shortDelay = hasDelay;
            this.startTimeMillis = startTimeMillis;
        }

        @Override
        public void run() {
            if (AppLog.isLoggingEnabled()) {
                AppLog.info(TAG, "@@ SwitchToStartActivityRunnable -- run ");
            }

            // Checked here because up to 900 ms may have passed since the runnable was posted.
            if (active && !isFinishing()) {
                startExtras = new Bundle();
                // The return value is unused; the instance is obtained before the static login
                // check below.
                SettingsManager.getInstance(SplashActivityBase.this);

                // specifically disallow running the app in rooted environments
                if (HttpClientConfigHooks.isEnabled() && (RootDetector.isRooted() || Debug.isDebuggerConnected())) {
                    trackEvent("Root Device", new JSONObject());
                    getDialogsHelper().showSimpleDialog("This app will not run on rooted devices", false);
                } else {
                    Intent launchIntent;
                    // shouldHandleSpecialStart is tried before shouldRouteToCustomFlow, and each
                    // early return skips the delayed launch, leaving the subclass to navigate.
                    if (SettingsManager.isUserLoggedIn()) {
                        prepareLoggedInSession();

                        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getApplicationContext()).onUserLoggedIn();

                        if (shouldHandleSpecialStart()) { // enabling logged in user to enter special flow if special circumstances are met
                            onSpecialStart();
                            return; // no need of final code to execute
                        } else if (shouldRouteToCustomFlow()) {
                            onNoUserFlow();
                            return; // no need of final code to execute
                        } else {
                            startExtras.putBoolean("INITIATE_SERVICES", true);
                            launchIntent = NavigationHelper.buildIntent("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, startExtras);
                        }

                    } else {
                        // ONBOARDING gets no extras, unlike HOME, which carries INITIATE_SERVICES
                        // set to true.
                        launchIntent = NavigationHelper.buildIntent("ONBOARDING", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                    }

                    /**
                     * Sync with the splash screen logo
                     *  */
                    long millisPassed = System.currentTimeMillis();
                    // Example: with shortDelay false and the runnable running 900 ms after it was
                    // built, millisPassed is about 900 and nextDelay becomes 1800 ms, so the
                    // switch comes about 2.7 s after proceedToNext.
                    millisPassed = millisPassed - startTimeMillis;

                    long nextDelay = shortDelay ? 480 : 900;
                    nextDelay = nextDelay + millisPassed;

                    final Intent finalIntent = launchIntent;
                    getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The user may have left during the second delay, so the flag is
                            // checked again before starting anything.
                            if (!active || isFinishing()) {
                                return;
                            }
                            startActivity(finalIntent);
                            // shortDelay is passed as the animationsEnabled argument.
                            int enterAnim = getEnterAnimation(shortDelay);
                            int exitAnim = getExitAnimation(shortDelay);
                            ExtrasHelper.getCompat().overrideTransition(SplashActivityBase.this, enterAnim, exitAnim);
                            SplashActivityBase.this.finish();
                        }
                    }, nextDelay);
                }
            }
        }
    }

}
