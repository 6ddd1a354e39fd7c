package com.welderel.car.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galletix.utils.AppConfig;
import com.utils.common.utils.TlsSocketFactory;
import com.utils.common.utils.TrustManagerSupport;
import com.utils.common.utils.download.happydownload.impl.ok.HttpClientHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: the car back end on this machine. Each path ending answers with a file of
 * src/test/resources/car/; any other call gets 404. The app's HTTP client speaks TLS only, so the
 * server runs HTTPS with the certificate of localhost.p12 (made with keytool) as the JVM's trust
 * store, and the trust and client singletons are dropped as at a fresh start.
 */
public final class CarServer {

    private static final char[] PASSWORD = "testpass".toCharArray();

    public final MockWebServer server = new MockWebServer();
    final Map<String, String> answers = new ConcurrentHashMap<>();

    public CarServer answer(String pathEnd, String resource) {
        answers.put(pathEnd, resource);
        return this;
    }

    /** Starts the server and points every environment at it (read when the app starts). */
    public CarServer start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (path.endsWith(e.getKey())) {
                        return new MockResponse().setHeader("Content-Type", "application/json").setBody(read(e.getValue()));
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        File store = File.createTempFile("localhost", ".p12");
        store.deleteOnExit();
        try (InputStream in = CarServer.class.getResourceAsStream("/car/localhost.p12")) {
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
        server.start();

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
        for (Field field : new Field[]{TlsSocketFactory.class.getDeclaredField("instance"), HttpClientHelper.class.getDeclaredField("sharedClient")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, "https://localhost:" + server.getPort());
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY);
        server.shutdown();
    }

    static String read(String resource) {
        try (InputStream in = CarServer.class.getResourceAsStream("/car/" + resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
