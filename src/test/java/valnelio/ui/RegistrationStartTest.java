package valnelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.R;
import com.welderel.onboarding.OnBoardingActivity;
import com.welderel.onboarding.OnBoardingStartTest;
import com.welderel.onboarding.WelcomeToCwtFragment;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A user who is not registered, from the launcher: Continue sends the registration request for the
 * typed e-mail to the sign-in server and shows the "we sent your e-mail" page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RegistrationStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void unregisteredUserIsSentRegistrationEmail() throws Exception {
        OnBoardingStartTest.serve(server, "userstate-unregistered.json");
        OnBoardingActivity onboarding = OnBoardingStartTest.startFromLauncher().get();
        OnBoardingStartTest.continueWithEmail(onboarding);
        // The splash's own calls (configuration, currencies, upgrade check) reach the server too: wait for the page.
        OnBoardingStartTest.idleUntil(() -> onboarding.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ValneLioEmailSentFragment);

        Fragment shown = onboarding.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof ValneLioEmailSentFragment);
        TextView message = shown.requireView().findViewById(R.id.email_sent_message_tv);
        assertTrue(message.getText().toString(), message.isShown() && message.getText().toString().contains("traveller@example.com"));
        // The registration request goes out after the page is shown, on another thread.
        RecordedRequest registration = server.takeRequest(10, TimeUnit.SECONDS);
        while (registration != null && !registration.getPath().startsWith("/ext/reg/Registration")) {
            registration = server.takeRequest(10, TimeUnit.SECONDS);
        }
        assertNotNull(registration);
        assertEquals("POST", registration.getMethod());
        assertTrue(registration.getPath(), registration.getPath().contains("email=traveller@example.com"));
        // The close button goes back to the welcome page.
        android.view.View close = shown.requireView().findViewById(R.id.ping_auth_close_btn);
        assertTrue(close.isShown() && close.getHeight() > 0);
        close.performClick();
        OnBoardingStartTest.idleUntil(() -> !(onboarding.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ValneLioEmailSentFragment));
        assertTrue(onboarding.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WelcomeToCwtFragment);
    }
}
