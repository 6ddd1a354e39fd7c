package valnelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.FakeAndroidKeyStore;
import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.R;
import com.welderel.onboarding.OnBoardingActivity;
import com.welderel.onboarding.WelcomeToCwtFragment;
import com.welderel.ui.activities.EmailLinksStartTest;
import com.welderel.ui.activities.LinkActivity;
import com.welderel.ui.activities.singlepane.WebviewSimpleActivity;
import com.welderel.valnelio.ui.ValneLioActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.MockWebServer;
import ssoauth.ui.ValneLioRegisterUserFragment;

/**
 * The registration e-mail's link, for a user with no session: LinkActivity hands its key to
 * onboarding, which opens the registration page; its chat icon opens the support page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RegistrationLinkStartTest {

    private final MockWebServer server = new MockWebServer();
    /** The onboarding that signInPage started, in the background while the page is shown. */
    private ActivityController<OnBoardingActivity> onboarding;

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void registrationLinkOpensRegistrationPage() throws Exception {
        LocalHttpsServer.start(server);
        FakeAndroidKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost:" + server.getPort() + "/ext/reg/Registration?key=K1"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(LinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(LinkActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = signInPage(app);
        assertTrue(String.valueOf(shown), shown instanceof ValneLioRegisterUserFragment);
        assertTrue(shown.requireView().findViewById(R.id.find_user_btn).isShown());
        // The chat icon opens the support page, with no e-mail for a user not yet signed in.
        android.view.View chat = shown.requireView().findViewById(R.id.ping_auth_chat_btn);
        assertTrue(chat.isShown() && chat.getHeight() > 0);
        chat.performClick();
        Intent support = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewSimpleActivity.class.getName(), support.getComponent().getClassName());
        WebviewSimpleActivity supportPage = Robolectric.buildActivity(WebviewSimpleActivity.class, support).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = supportPage.findViewById(R.id.webview);
        // Robolectric's WebView measures no size of its own: the page it fills is on show with a height.
        assertTrue(web.isShown() && ((android.view.View) web.getParent()).getHeight() > 0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("&email=&version="));
    }

    /**
     * The password-reset and password-change e-mails' links, logged out: resolved by Android to
     * LinkActivity, whose key onboarding hands to the sign-in pages, which load the link's page in
     * their web view. The page's close icon returns to the onboarding's welcome page, and a later
     * resume opens the page no second time.
     */
    @Test
    public void passwordResetAndChangeLinksOpenTheirPages() throws Exception {
        LocalHttpsServer.start(server);
        FakeAndroidKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        String host = "https://localhost:" + server.getPort();
        for (String link : new String[] {host + "/ext/pwdreset2/Resume?REF=R1", host + "/ext/pwdchange/Identify?REF=C1"}) {
            EmailLinksStartTest.follow(link);

            Fragment shown = signInPage(app);
            assertTrue(link + ": " + shown, shown instanceof PingWebViewFragment);
            WebView web = shown.requireView().findViewById(R.id.ping_auth_web_view);
            assertTrue(web.isShown() && ((android.view.View) web.getParent()).getHeight() > 0);
            assertEquals(link, shadowOf(web).getLastLoadedUrl());

            View close = shown.requireView().findViewById(R.id.ping_auth_close_btn);
            assertTrue(close.isShown() && close.getHeight() > 0);
            close.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown.requireActivity().isFinishing());
            onboarding.restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment welcome = onboarding.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertTrue(link + ": " + welcome, welcome instanceof WelcomeToCwtFragment);
            View email = welcome.requireView().findViewById(R.id.error_text_with_error_edit_text);
            TextView next = welcome.requireView().findViewById(R.id.fragment_welcome_continue_btn);
            assertTrue(email.isShown() && email.getHeight() > 0 && next.isShown() && next.getHeight() > 0);
            assertEquals("Ping auth sso continue", next.getText().toString());
            onboarding.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(onboarding.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WelcomeToCwtFragment);
            // Nothing is started again: no second ValneLioActivity.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    /** The link's LinkActivity has started onboarding, which opens the sign-in pages: the page they show. */
    private Fragment signInPage(Application app) {
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), start.getComponent().getClassName());
        onboarding = Robolectric.buildActivity(OnBoardingActivity.class, start).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ValneLioActivity.class.getName(), page.getComponent().getClassName());
        // The page covers the onboarding.
        onboarding.pause().stop();
        ValneLioActivity valneLio = Robolectric.buildActivity(ValneLioActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return valneLio.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
