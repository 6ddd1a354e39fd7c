/*
 * Drives the home's book button when the client's tool is an external web booking tool. The
 * navigation starts WebviewSimpleActivity, whose fragment asks the mock server for the tool's SSO
 * URL and loads the answer in its web view. The dispatcher records each SSO request on a queue
 * that the test thread blocks on, and serves the fixture body. Other paths get a 404. The web
 * view's handler is shadowed to post to the main looper, so its loads run when the test idles that
 * looper. The test then polls for the last loaded URL.
 */
package com.welderel.ui.fragments.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.modellogic.BookingToolRules;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.singlepane.WebviewSimpleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ssoauth.helpers.AuthenticationManager;

/**
 * The book button of the home screen with an external booking tool that opens in a web view
 * (BOOK_TRIP_LOBBY, web view type 5): the tool's SSO URL is fetched from the server and loaded.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ExternalBookingToolStartTest.ShadowAttachedWebView.class)
public class ExternalBookingToolStartTest {

    /**
     * Robolectric's web view has no provider, so its getHandler() gives null; on a device a web
     * view in its window answers its window's (the main thread's) handler.
     */
    @Implements(WebView.class)
    public static class ShadowAttachedWebView extends ShadowWebView {
        @Implementation
        protected Handler getHandler() {
            // A new handler on the main looper each call behaves like the window's handler,
            // because posts land on the same looper the test idles.
            return new Handler(Looper.getMainLooper());
        }
    }

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // Clears the login and stops the server after each test, so neither carries into another
        // test.
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
        LocalHttpsServer.stop(server);
    }

    @Test
    public void ssoUrlLoadedInWebView() throws Exception {
        String ssoUrl;
        try (InputStream in = getClass().getResourceAsStream("/booking/sso-url.json")) {
            ssoUrl = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The dispatcher runs on the server's threads, so a blocking queue hands the recorded
        // request safely to the test thread.
        BlockingQueue<String> ssoRequests = new LinkedBlockingQueue<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only SSO paths are answered; any other request gets a 404 and is not recorded.
                if (!request.getPath().startsWith("/sso-url/")) {
                    return new MockResponse().setResponseCode(404);
                }
                ssoRequests.add(request.getMethod() + " " + request.getPath());
                return new MockResponse().setBody(ssoUrl);
            }
        });
        // The dispatcher is set before the server starts, so the first request the app makes
        // already goes through it.
        LocalHttpsServer.start(server);
        LoggedInSession.start();
        // As the client configuration leaves it: the Concur tool, opened in the app.
        BookingToolRules.applyBookingState(ModelsHub.getInstance().getSharedData(), null,
                false, true, false, false, false, "Concur", null);
        // CWTHomeFragment.openTripLobby, from the home screen
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Empty extras are enough here, since the configured tool alone sends the navigation to
        // the web view.
        NavigationHelper.operateNavigationWithExtras(home, "BOOK_TRIP_LOBBY", false, new Bundle());
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewSimpleActivity.class.getName(), web.getComponent().getClassName());
        WebviewSimpleActivity activity = Robolectric.buildActivity(WebviewSimpleActivity.class, web).setup().get();

        // poll waits up to ten seconds and returns null if no request came, which fails the
        // comparison.
        assertEquals("GET /sso-url/v1/mobile/concur/bookATrip", ssoRequests.poll(10, TimeUnit.SECONDS));
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The fragment's own text is used as the failure message, so a wrong fragment shows what
        // was found.
        assertTrue(String.valueOf(shown), shown instanceof ExternalBookingToolWebViewFragment);
        WebView webView = shown.requireView().findViewById(R.id.webview);
        // This is the URL the web view is expected to end on once the fetched SSO response has
        // been handled.
        String expected = "https://localhost/concur/sso?session=sso-1";
        long end = System.currentTimeMillis() + 10_000;
        // The loop advances the main looper by 100 ms and sleeps 50 ms in real time on each pass,
        // so background work can post its load. It stops when the URL matches or after ten real
        // seconds.
        while (!expected.equals(shadowOf(webView).getLastLoadedUrl()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Repeated after the loop so a timeout fails with the last loaded URL shown.
        assertEquals(expected, shadowOf(webView).getLastLoadedUrl());
    }
}
