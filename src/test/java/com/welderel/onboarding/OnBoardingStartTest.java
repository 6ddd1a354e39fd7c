package com.welderel.onboarding;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.FakeAndroidKeyStore;
import com.galletix.cwttogo.R;
import com.welderel.ui.NavigationHelper;

import com.galletix.utils.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import valnelio.ui.ValneLioErrorFragment;

/**
 * The sign-in screen as the splash opens it: the welcome page asks for a work email, and Continue
 * with no server reachable ends on the error screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OnBoardingStartTest {

    @After
    public void clearServer() {
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY);
    }

    @Test
    public void welcomeAsksForEmailAndShowsErrorWithoutServer() throws Exception {
        // Every environment's server on this machine, on a port where nothing listens.
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, "http://localhost:1");
        FakeAndroidKeyStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        Intent intent = NavigationHelper.buildIntent("ONBOARDING", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof WelcomeToCwtFragment);
        View root = shown.requireView();
        EditText email = root.findViewById(R.id.error_text_with_error_edit_text);
        View next = root.findViewById(R.id.fragment_welcome_continue_btn);
        assertTrue(email.isShown() && email.getHeight() > 0 && next.isShown() && next.getHeight() > 0);

        email.setText("traveller@example.com");
        View terms = root.findViewById(R.id.termsBlockCheckbox);
        if (terms.getVisibility() == View.VISIBLE) {
            assertTrue(terms.isShown() && terms.getHeight() > 0);
            terms.performClick();
        }
        assertTrue(next.isEnabled());
        next.performClick();
        for (int i = 0; i < 100 && !(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ValneLioErrorFragment); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Fragment after = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(after), after instanceof ValneLioErrorFragment);
        TextView error = after.requireView().findViewById(R.id.error_text);
        assertTrue(error.getText().toString(), error.getText().toString().contains(activity.getString(R.string.ping_auth_customer_support)));
    }
}
