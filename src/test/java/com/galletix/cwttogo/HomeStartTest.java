package com.galletix.cwttogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.utils.common.app.LocalApplicationBase;
import com.welderel.ItineraryStore;
import com.welderel.sharetrip.viewtrips.ItineraryViewRootActivity;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;


/**
 * The logged-in start: once the users call of the login flow has marked the session logged in,
 * the launcher splash goes on to the home screen, which comes up with its drawer, the home fragment's app bar and its
 * buttons shown with a size. The helpers below start the home with the local server's two trips (trips/sync.xml,
 * dates {D+n} days from today) synced.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeStartTest {

    @Test
    public void splashSendsLoggedInUserToHome() {
        LoggedInSession.start();

        Intent next = followSplash();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(home.findViewById(R.id.drawer_layout));
        assertNotNull(home.findViewById(R.id.app_bar));
        // The home's buttons are on show with a size, not squeezed out by a placeholder.
        for (int id : new int[] {R.id.content_frame, R.id.btn_first_action_and_anchor, R.id.btn_second_action}) {
            View v = home.findViewById(id);
            assertTrue(home.getResources().getResourceEntryName(id), v.isShown() && v.getHeight() > 0);
        }
    }

    /** The user leaves the home and comes back: the app is in the background until the home resumes. */
    @Test
    public void leavingAndReturningToHomeTracksForeground() {
        LoggedInSession.start();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, followSplash()).setup();
        home.pause().stop();
        home.get().getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertFalse(LocalApplicationBase.isInForeground());
        home.restart().start().resume();
        assertTrue(LocalApplicationBase.isInForeground());
    }

    /** A home intent asking for the trips tab (as a booking's confirmation sends) reaches the running home: the trips open. */
    @Test
    public void newIntentWithTripsTabOpensTrips() {
        LoggedInSession.start();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, followSplash()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (shadowOf(home.get()).getNextStartedActivity() != null) { }
        Bundle extras = new Bundle();
        extras.putInt("open_with_default_tab_key", 1);
        home.pause().newIntent(NavigationHelper.buildIntent("HOME", Intent.FLAG_ACTIVITY_CLEAR_TOP, extras)).resume();
        Intent trips = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull(trips);
        assertEquals(ItineraryViewRootActivity.class.getName(), trips.getComponent().getClassName());
    }

    /**
     * Starts the launcher's splash and returns the screen it starts, once the server has answered
     * the splash's configuration calls and its second wait, which adds the time this machine took
     * since the first, has passed (both late on a loaded machine).
     */
    public static Intent followSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TAHomeStartTest.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Serves the two trips of trips/sync.xml at the sync address; every other call gets a 404. */
    public static MockWebServer serveTrips(MockWebServer server) throws Exception {
        return serveTrips(server, null);
    }

    /** As above; {@code more} answers the other calls (none: a 404). */
    public static MockWebServer serveTrips(MockWebServer server, Dispatcher more) throws Exception {
        String trips = datedTrips();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/li-web-services/syncItineraryService/")) {
                    return new MockResponse().setHeader("Content-Type", "text/xml").setBody(trips);
                }
                return more != null ? more.dispatch(request) : new MockResponse().setResponseCode(404);
            }
        });
        return LocalHttpsServer.start(server);
    }

    /** trips/sync.xml with each {D+n} made the date n days from today (GMT). */
    public static String datedTrips() throws Exception {
        return dated("/trips/sync.xml");
    }

    /** The resource with each {D+n} made the date n days from today, each {H+n} the hour n hours from now (GMT). */
    public static String dated(String resource) throws Exception {
        InputStream in = HomeStartTest.class.getResourceAsStream(resource);
        String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd'T'HH:00:00", Locale.US);
        hour.setTimeZone(TimeZone.getTimeZone("GMT"));
        Matcher matcher = Pattern.compile("\\{([DH])([+-]\\d+)\\}").matcher(xml);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            long n = Long.parseLong(matcher.group(2).replace("+", ""));
            boolean hours = "H".equals(matcher.group(1));
            matcher.appendReplacement(out, (hours ? hour : day).format(new Date(System.currentTimeMillis() + n * (hours ? 3600000L : 86400000L))));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /**
     * Logs in, follows the splash to the home, reports a network to WorkManager's callbacks so that
     * the first sync runs, and waits until the served trips are loaded.
     */
    public static HomeActivity startHomeWithTrips(MockWebServer server) throws Exception {
        return startHomeWithTrips(server, null);
    }

    /** As above, {@code more} answering the calls other than the sync. */
    public static HomeActivity startHomeWithTrips(MockWebServer server, Dispatcher more) throws Exception {
        serveTrips(server, more);
        LoggedInSession.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, followSplash()).setup().get();
        TAHomeStartTest.waitFor(() -> {
            reportNetwork();
            return ItineraryStore.ItineraryQueries.getItineraries().size() == 2;
        });
        assertEquals(2, ItineraryStore.ItineraryQueries.getItineraries().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /** Robolectric reports no network to registered callbacks by itself. */
    public static void reportNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
        }
    }
}
