/*
 * Drives the rate-us prompt on the home screen after a booking and checks that each answer is
 * remembered. homeAfterBooking logs in and builds the home from the splash's intent, then drains
 * the screens it starts. Next it requests the prompt the way the confirmation screen does and
 * resumes the home so the dialog appears. tap finds the dialog by its fragment tag and clicks a
 * button on it. Each test then requests the prompt again, resumes, and expects no dialog.
 */
package com.welderel.ui.fragments.rateus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galletix.cwttogo.HomeStartTest;
import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.welderel.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The rate-us prompt as a booking leaves it: the confirmation screen asks for it when it stops
 * (SettingsManager.maybeShowRateUs) and the home shows it when it resumes.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RateUsDialogStartTest {

    /** No, thanks is kept: after the next booking the home does not ask again. */
    @Test
    public void noThanksIsNotAskedAgain() {
        ActivityController<HomeActivity> home = homeAfterBooking();
        tap(home, R.id.btn_rate_us_no_thanks);
        // This second request stands for the next booking's confirmation screen.
        SettingsManager.getInstance(home.get()).maybeShowRateUs();
        // The home shows a requested prompt on resume, so a pause and resume cycle is what would
        // bring it back.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag("RateUsDialog"));
    }

    /** Rate opens the store; back from it, the home does not ask again. */
    @Test
    public void rateIsNotAskedAgain() {
        ActivityController<HomeActivity> home = homeAfterBooking();
        tap(home, R.id.btn_rate_us_rate);
        // Rate must start another activity, the store; no check is made of what that activity is.
        assertNotNull(shadowOf(home.get()).getNextStartedActivity());
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag("RateUsDialog"));
    }

    private static ActivityController<HomeActivity> homeAfterBooking() {
        LoggedInSession.start();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, HomeStartTest.followSplash()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Draining the queue here means the later read in rateIsNotAskedAgain sees only what the
        // Rate button started.
        while (shadowOf(home.get()).getNextStartedActivity() != null) { }
        SettingsManager.getInstance(home.get()).maybeShowRateUs();
        // The prompt only shows once the home resumes after the request, so this is what puts the
        // dialog on screen for tap.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void tap(ActivityController<HomeActivity> home, int id) {
        // RateUsDialog is the tag the dialog is looked up by; a null result fails the assertion
        // that follows.
        RateUsDialog dialog = (RateUsDialog) home.get().getSupportFragmentManager().findFragmentByTag("RateUsDialog");
        assertNotNull(dialog);
        View button = dialog.getView().findViewById(id);
        assertTrue(button.isShown() && button.getHeight() > 0);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
