package com.welderel.travelalerts;

import com.galletix.utils.AppConfig;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: the safety back end on this machine. A path starting with a given prefix gets the
 * given JSON, any other 404. The app's HTTP client speaks TLS only, so the server runs HTTPS with
 * the localhost certificate of travelalerts/localhost.p12 (made with keytool) as the JVM's trust
 * store; the trust and client singletons are dropped as at a fresh start.
 */
public final class SafetyServer {

    private static final char[] PASSWORD = "testpass".toCharArray();

    public final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    public SafetyServer answer(String pathPrefix, String json) {
        answers.put(pathPrefix, json);
        return this;
    }

    /** Starts the server and points every environment at it (read when the app starts). */
    public SafetyServer start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (request.getPath().startsWith(e.getKey())) {
                        return new MockResponse().setHeader("Content-Type", "application/json").setBody(e.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        File store = File.createTempFile("localhost", ".p12");
        store.deleteOnExit();
        try (InputStream in = SafetyServer.class.getResourceAsStream("/travelalerts/localhost.p12")) {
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
}
