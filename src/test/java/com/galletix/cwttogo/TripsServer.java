package com.galletix.cwttogo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.utils.variant.variants.fcm.ProxyFCMMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: the local HTTPS server answering the itinerary sync with the files under trips/ (dates {D+n} days from today),
 * one after the other (the last one again), for a logged-in traveller; and WorkManager's sync run
 * as on a device that reports its network.
 */
public final class TripsServer {

    public final MockWebServer server = new MockWebServer();
    private final List<String> answers = new ArrayList<>();
    private final Map<String, String> others = new HashMap<>();
    private volatile int syncs;

    public TripsServer(String... files) throws Exception {
        for (String file : files) {
            answers.add(file);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/syncItineraryService/")) {
                    return new MockResponse().setBody(dated("/trips/" + answers.get(Math.min(syncs++, answers.size() - 1))));
                }
                for (Map.Entry<String, String> other : others.entrySet()) {
                    if (request.getPath().startsWith(other.getKey())) {
                        return new MockResponse().setBody(dated(other.getValue()));
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LocalHttpsServer.start(server);
        LoggedInSession.start();
    }

    /** Answers the paths starting with {@code pathPrefix} with the resource {@code resource}. */
    public TripsServer answer(String pathPrefix, String resource) {
        others.put(pathPrefix, resource);
        return this;
    }

    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    /** Follows the splash to the home, as the launcher does, and waits for the first sync. */
    public HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeStartTest.followSplash()).setup().get();
        awaitSync(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /** Waits until the sync answer {@code count} was served and the sync work has finished. */
    public void awaitSync(int count) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            HomeStartTest.reportNetwork();
            shadowOf(Looper.getMainLooper()).idle();
            if (syncs >= count && finished(app)) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("sync " + count + " not done (" + syncs + " served, work finished: " + finished(app) + ")");
    }

    private static boolean finished(Application app) {
        try {
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork("itinerary_sync").get()) {
                if (!info.getState().isFinished()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A schema 1 push as Firebase hands it to the app's messaging service, its content in base64. */
    public static void deliverPush(String text, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] content = new byte[body.length + 1];
        System.arraycopy(body, 0, content, 1, body.length);
        Map<String, String> data = new HashMap<>();
        data.put("pushSchemaVersion", "1");
        data.put("message", text);
        data.put("content", Base64.getEncoder().encodeToString(content));
        ProxyFCMMessagingService service = Robolectric.buildService(ProxyFCMMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("cwttogo@fcm.googleapis.com").setData(data).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notification posted under {@code tag}. */
    public static Notification notification(String tag) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (StatusBarNotification posted : shadowOf(manager).getActiveNotifications()) {
            if (tag.equals(posted.getTag())) {
                return posted.getNotification();
            }
        }
        throw new AssertionError("no notification " + tag);
    }

    /** The resource with its {D+n} days made dates from today, as the home's trips. */
    private static String dated(String path) {
        try {
            return HomeStartTest.dated(path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
