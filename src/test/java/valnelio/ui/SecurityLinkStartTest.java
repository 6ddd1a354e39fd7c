/*
 * Serves the password user state and wraps its dispatcher so the SecurityLink path answers with a
 * success body. An https SecurityLink intent carrying the key SEC1 and the e-mail resolves to
 * LinkActivity. LinkActivity starts onboarding, which starts ValneLioActivity with the password
 * page. A weak password shows the policy error; a strong one is posted to the SecurityLink path,
 * after which the test expects the user logged in and a second ValneLioActivity showing the
 * home-location page.
 */
package valnelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.R;
import com.welderel.onboarding.OnBoardingActivity;
import com.welderel.onboarding.OnBoardingStartTest;
import com.welderel.ui.activities.LinkActivity;
import com.welderel.valnelio.ui.ValneLioActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ssoauth.helpers.AuthenticationManager;
import ssoauth.ui.ValneLioRegisterUserAndPasswordFragment;

/**
 * The security e-mail's link: LinkActivity hands its key to onboarding (once, a second resume does
 * not start the page again), the password page refuses a weak password, and a good one is set at the
 * sign-in server, which logs the user in and opens the home-location page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SecurityLinkStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void securityLinkSetsPassword() throws Exception {
        OnBoardingStartTest.serve(server, "userstate-password.json");
        // Kept so the wrapper below can pass on every request that is not the security link.
        Dispatcher login = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only SecurityLink paths get the success body; all else goes to the saved
                // dispatcher, so the login answers stay as served.
                return request.getPath().startsWith("/ext/reg/SecurityLink") ? new MockResponse().setBody("{\"status\":\"Success\"}") : login.dispatch(request);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost:" + server.getPort() + "/ext/reg/SecurityLink?a=SEC1&email=traveller%40example.com"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the manifest's filters send this https link, with the browsable category, to
        // LinkActivity.
        assertEquals(LinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(LinkActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent onboarding = shadowOf(app).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), onboarding.getComponent().getClassName());
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class, onboarding).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ValneLioActivity.class.getName(), page.getComponent().getClassName());
        // The key is forwarded once: neither the first resume nor a later one starts the page again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // peek reads without taking, so null shows the queue is empty after the pause and resume.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        ValneLioActivity valneLio = Robolectric.buildActivity(ValneLioActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = valneLio.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof ValneLioRegisterUserAndPasswordFragment);
        View root = shown.requireView();
        View passwordField = root.findViewById(R.id.enter_password_edit_field_container);
        // The text box is the edit field inside the password container, and its error line sits in
        // the same container.
        EditText password = passwordField.findViewById(R.id.error_text_with_error_edit_text);
        View submit = root.findViewById(R.id.enter_password_btn);
        assertTrue(password.isShown() && submit.isShown() && submit.getHeight() > 0);

        password.setText("weak");
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The weak password leaves the policy message in the container's error line.
        assertEquals(valneLio.getString(R.string.ping_auth_password_policy_error), ((TextView) passwordField.findViewById(R.id.error_text_with_error_error_msg_text_view)).getText().toString());

        password.setText("Str0ng!Pass");
        submit.performClick();
        // Waits for the start that follows a successful set.
        OnBoardingStartTest.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The screens' own calls (the upgrade check of a resume) may reach the server late, before or after it.
        RecordedRequest request;
        do {
            // Takes requests one by one, waiting up to five seconds each, and skips any that are
            // not the security link; null means the wait ran out.
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().startsWith("/ext/reg/SecurityLink"));
        // The key from the link, SEC1, must come back in the query.
        assertTrue(String.valueOf(request), request != null && request.getPath().startsWith("/ext/reg/SecurityLink?a=SEC1"));
        String body = request.getBody().readUtf8();
        // The body is form-encoded: the e-mail's at sign becomes %40 and the password's
        // exclamation mark %21, so Str0ng!Pass is sent as Str0ng%21Pass.
        assertTrue(body, body.contains("newUsername=traveller%40example.com") && body.contains("newPassword=Str0ng%21Pass"));

        // The password is set: the user is logged in with it and goes on to pick a home city.
        assertTrue(AuthenticationManager.getInstance().isLoggedIn());
        Intent homeLocation = shadowOf(app).getNextStartedActivity();
        assertEquals(ValneLioActivity.class.getName(), homeLocation.getComponent().getClassName());
        ValneLioActivity next = Robolectric.buildActivity(ValneLioActivity.class, homeLocation).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment homePage = next.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(homePage), homePage instanceof ValneLioEnterHomeLocationFragment);
    }
}
