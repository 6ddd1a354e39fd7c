package com.welderel.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.FakeAndroidKeyStore;
import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.R;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.SplashActivity;
import com.welderel.valnelio.ui.ValneLioActivity;

import com.galletix.utils.AppConfig;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ssoauth.helpers.AuthenticationManager;
import valnelio.ui.ValneLioEnterHomeLocationFragment;
import valnelio.ui.ValneLioErrorFragment;

/**
 * The sign-in as a new user makes it from the launcher: the welcome page asks for a work email;
 * with no server reachable Continue ends on the error screen; on the local server's answers a
 * password user goes through the browser's sign-in, picks a home city and reaches the home, and is
 * logged in at the next launch.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
// The app keeps its session in singletons of the process: the login runs first, on a fresh start.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnBoardingStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void clearServer() throws IOException {
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY);
        server.shutdown();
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

    @Test
    public void passwordUserLogsInPicksHomeCityAndReachesHome() throws Exception {
        serve(server, "userstate-password.json");
        ActivityController<OnBoardingActivity> onboarding = startFromLauncher();
        continueWithEmail(onboarding.get());

        Intent browser = openBrowser(onboarding);
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("https://localhost:" + server.getPort() + "/as/authorization.oauth2"));
        assertTrue(browser.getDataString(), browser.getDataString().contains("redirect_uri=com.galletix.cwttogo"));

        finishLogin(onboarding, browser);
        assertBearerSent(server);
    }

    /** The account setup and the users call went out with the access token of the token answer. */
    public static void assertBearerSent(MockWebServer server) throws InterruptedException {
        int authorized = 0;
        for (int i = server.getRequestCount(); i > 0; i--) {
            RecordedRequest request = server.takeRequest();
            if (request.getPath().startsWith("/login-services/mobileSetup") || request.getPath().startsWith("/users/v3/search")) {
                assertTrue(request.getPath(), String.valueOf(request.getHeader("Auth")).startsWith("Bearer eyJ"));
                authorized++;
            }
        }
        assertEquals(2, authorized);
    }

    // --- the steps of a login from the launcher, shared with the other login tests ---

    /** Answers the login's calls from src/test/resources/login; the user state from {@code userState}. */
    public static void serve(MockWebServer server, String userState) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("/login-services/userState/")) {
                    return answer(userState);
                } else if (path.startsWith("/as/token.oauth2")) {
                    return answer("token.json");
                } else if (path.startsWith("/login-services/mobileSetup")) {
                    return answer("mobilesetup.json");
                } else if (path.startsWith("/users/v3/search")) {
                    return answer("users.json");
                } else if (path.contains("/nearLocation/location.json")) {
                    return answer("cities.json");
                } else if (path.startsWith("/ext/reg/")) {
                    return new MockResponse().setBody("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LocalHttpsServer.start(server);
        FakeAndroidKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        installBrowser(app);
    }

    public static MockResponse answer(String name) {
        try (InputStream in = OnBoardingStartTest.class.getResourceAsStream("/login/" + name)) {
            return new MockResponse().setBody(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A browser on the device, as AppAuth looks for one: it views any http and https address. */
    private static void installBrowser(Application app) {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new Signature[]{new Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(browser);
        ComponentName component = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The launcher's intent, resolved from the manifest; the splash sends a new user on to onboarding. */
    public static ActivityController<OnBoardingActivity> startFromLauncher() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Intent next = launch(launch);
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<OnBoardingActivity> onboarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return onboarding;
    }

    /** Types the work email on the welcome page, accepts the terms and taps Continue. */
    public static void continueWithEmail(OnBoardingActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof WelcomeToCwtFragment);
        View root = shown.requireView();
        ((EditText) root.findViewById(R.id.error_text_with_error_edit_text)).setText("traveller@example.com");
        View terms = root.findViewById(R.id.termsBlockCheckbox);
        if (terms.getVisibility() == View.VISIBLE) {
            terms.performClick();
        }
        View next = root.findViewById(R.id.fragment_welcome_continue_btn);
        assertTrue(next.isShown() && next.getHeight() > 0);
        next.performClick();
    }

    /**
     * Waits for the sign-in request and lets AppAuth open the browser over the onboarding, which
     * pauses and stops as on a device; returns the browser's intent.
     */
    public static Intent openBrowser(ActivityController<OnBoardingActivity> onboarding) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent management = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthorizationManagementActivity.class.getName(), management.getComponent().getClassName());
        managementActivity = Robolectric.buildActivity(AuthorizationManagementActivity.class, management).setup();
        onboarding.pause().stop();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        managementActivity.pause().stop();
        return browser;
    }

    private static ActivityController<AuthorizationManagementActivity> managementActivity;

    /**
     * The browser redirects to the app with a code, as a browser delivers it; AppAuth hands the
     * response to the onboarding that replaces the first one, whose token exchange, account setup and
     * users call log the user in. The users answer has no home city: the home-location page opens
     * over the onboarding (which pauses and stops), a city is searched and picked, Done opens the
     * home, and the next launch goes straight home.
     */
    public static void finishLogin(ActivityController<OnBoardingActivity> first, Intent browser) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<OnBoardingActivity> second = redirect(first, browser, "code=code-1");
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(AuthenticationManager.getInstance().isLoggedIn());

        Intent homeLocation = shadowOf(app).getNextStartedActivity();
        assertEquals(ValneLioActivity.class.getName(), homeLocation.getComponent().getClassName());
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        ActivityController<ValneLioActivity> valneLioController = Robolectric.buildActivity(ValneLioActivity.class, homeLocation).setup();
        second.pause().stop();
        ValneLioActivity valneLio = valneLioController.get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = valneLio.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(page), page instanceof ValneLioEnterHomeLocationFragment);
        View root = page.requireView();
        EditText field = root.findViewById(R.id.enter_home_location_edit_field_container).findViewById(R.id.error_text_with_error_edit_text);
        assertTrue(field.isShown() && field.getHeight() > 0);
        field.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText search = root.findViewById(R.id.enter_home_location_edit_field_autocomplete).findViewById(R.id.error_text_with_error_edit_text);
        assertTrue(search.isShown());
        search.setText("Lon");
        ListView cities = root.findViewById(R.id.enter_home_location_autocomplete_list_view);
        idleUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        assertEquals(2, cities.getAdapter().getCount());
        cities.performItemClick(cities.getChildAt(0), 0, cities.getAdapter().getItemId(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(field.getText().toString(), field.getText().toString().startsWith("London"));
        View done = root.findViewById(R.id.enter_home_location_btn);
        assertTrue(done.isShown() && done.getHeight() > 0);
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        valneLioController.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The home asks for the location permission.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        // The next launch: the splash goes straight to the home.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent next = launch(launch);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Starts the splash with the launcher's intent and returns the screen it starts once its logo has shown. */
    public static Intent launch(Intent launch) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash waits for the configuration answers, which come in on other threads.
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * The browser redirects to the app with {@code query}, as a browser delivers it: the manifest's
     * receiver takes it, AppAuth hands the response to the onboarding that replaces the first one.
     */
    public static ActivityController<OnBoardingActivity> redirect(ActivityController<OnBoardingActivity> first, Intent browser, String query) {
        Application app = RuntimeEnvironment.getApplication();
        String state = Uri.parse(browser.getDataString()).getQueryParameter("state");
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("com.galletix.cwttogo://oauth2redirect?" + query + "&state=" + state));
        redirect.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo receiver = app.getPackageManager().resolveActivity(redirect, 0);
        assertEquals(RedirectUriReceiverActivity.class.getName(), receiver.activityInfo.name);
        Robolectric.buildActivity(RedirectUriReceiverActivity.class, redirect).setup();
        managementActivity.newIntent(shadowOf(app).getNextStartedActivity()).restart().resume();

        Intent completion = shadowOf(app).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), completion.getComponent().getClassName());
        // The first onboarding is cleared off the top, as the system does for FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((completion.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        first.destroy();
        return Robolectric.buildActivity(OnBoardingActivity.class, completion).setup();
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
