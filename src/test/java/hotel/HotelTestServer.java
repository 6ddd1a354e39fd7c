package hotel;

import com.galletix.cwttogo.LocalHttpsServer;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.model.users.telnetia.pojo.User;
import com.google.gson.Gson;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.HotelAvailabilityRequestParams;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Supplier;


import ssoauth.helpers.AuthenticationManager;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: the hotel back end on this machine. Each path prefix answers with a file of
 * src/test/resources/hotel; every environment of the app points here (over HTTPS), and a user with hotel
 * booking permission is logged in.
 */
public final class HotelTestServer {

    public final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new LinkedHashMap<>();

    public HotelTestServer answer(String pathPrefix, String resource) {
        answers.put(pathPrefix, resource);
        return this;
    }

    public HotelTestServer start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (request.getPath().startsWith(answer.getKey())) {
                        return new MockResponse().setBody(resource(answer.getValue()));
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LocalHttpsServer.start(server);
        User user = LoggedInSession.start(new Gson().fromJson("{\"externalId\":\"guid-1\",\"permissions\":{\"hotel\":{\"booking\":true}}}", User.class));
        // As the login's users answer stores it: the traveller's GUID that the booking screens send.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setExternalGuid(user.externalId);
        return this;
    }

    /** Stops the server and ends the session, so that the next test starts as a fresh process. */
    public void shutdown() throws IOException {
        endSession();
        LocalHttpsServer.stop(server);
    }

    /** The logged-in flag lives in a singleton of the sandbox: a later test must not find it set. */
    public static void endSession() {
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
    }

    public static String resource(String name) {
        InputStream in = HotelTestServer.class.getResourceAsStream("/hotel/" + name);
        return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
    }

    /** A search for one guest in Paris, a week from today, for two nights. */
    public static HotelAvailabilityRequestParams parisParams() {
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DAY_OF_YEAR, 7);
        Calendar out = (Calendar) in.clone();
        out.add(Calendar.DAY_OF_YEAR, 2);
        HotelAvailabilityRequestParams params = new HotelAvailabilityRequestParams();
        params.setCity("Paris");
        params.setCountryCode("FR");
        params.setLatitude(48.85);
        params.setLongitude(2.35);
        params.setCheckIn(in);
        params.setCheckOut(out);
        params.setNumOfGuests(1);
        return params;
    }

    /** Runs the main looper while the app's downloads answer, until {@code result} gives non-null (at most about 30 s). */
    public static <T> T await(Supplier<T> result) throws InterruptedException {
        T value = null;
        for (int i = 0; i < 300 && value == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            value = result.get();
        }
        return value;
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
