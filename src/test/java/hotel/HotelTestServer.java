package hotel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.utils.AppConfig;
import com.google.gson.Gson;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.Download2;
import com.utils.common.utils.TlsSocketFactory;
import com.utils.common.utils.TrustManagerSupport;
import com.utils.common.utils.download.happydownload.impl.ok.HttpClientHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Supplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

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

    private static final char[] PASSWORD = "testpass".toCharArray();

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
        useHttps();
        server.start();
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, "https://localhost:" + server.getPort());
        LoggedInSession.start(new Gson().fromJson("{\"permissions\":{\"hotel\":{\"booking\":true}}}", User.class));
        return this;
    }

    /**
     * The app's HTTP client speaks TLS only: the server uses its certificate (localhost.p12, made
     * with keytool) and the JVM trusts it; the trust and client singletons are dropped, as at a
     * fresh start.
     */
    private void useHttps() throws Exception {
        File store = File.createTempFile("localhost", ".p12");
        store.deleteOnExit();
        try (InputStream in = HotelTestServer.class.getResourceAsStream("/hotel/localhost.p12")) {
            Files.copy(in, store.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store.toPath())) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        server.useHttps(context.getSocketFactory(), false);
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Field holder = TrustManagerSupport.class.getDeclaredField("holder");
        holder.setAccessible(true);
        Object state = holder.get(null);
        for (String name : new String[]{"initialized", "socketFactory", "trustManager"}) {
            Field field = state.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(state, name.equals("initialized") ? (Object) false : null);
        }
        Field factory = TlsSocketFactory.class.getDeclaredField("instance");
        factory.setAccessible(true);
        factory.set(null, null);
        Field client = HttpClientHelper.class.getDeclaredField("sharedClient");
        client.setAccessible(true);
        client.set(null, null);
        Field download = Download2.class.getDeclaredField("holder");
        download.setAccessible(true);
        Object downloads = download.get(null);
        Field downloadClient = downloads.getClass().getDeclaredField("client");
        downloadClient.setAccessible(true);
        downloadClient.set(downloads, null);
    }

    /** Stops the server and ends the session, so that the next test starts as a fresh process. */
    public void shutdown() throws IOException {
        endSession();
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY);
        server.shutdown();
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

    /** Runs the main looper while the app's downloads answer, until {@code result} gives non-null. */
    public static <T> T await(Supplier<T> result) throws InterruptedException {
        T value = null;
        for (int i = 0; i < 50 && value == null; i++) {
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
