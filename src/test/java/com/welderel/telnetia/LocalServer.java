package com.welderel.telnetia;

import com.galletix.utils.AppConfig;
import com.utils.common.utils.TlsSocketFactory;
import com.utils.common.utils.TrustManagerSupport;
import com.utils.common.utils.download.happydownload.impl.ok.HttpClientHelper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Test helper: the app's HTTP client speaks TLS only, so the servers of the environments are one
 * MockWebServer on this machine over HTTPS, with its certificate (localhost.p12, made with keytool)
 * as the JVM's trust store. The trust and client singletons are dropped, as at a fresh start.
 */
public final class LocalServer {

    private static final char[] PASSWORD = "testpass".toCharArray();

    private LocalServer() {
    }

    public static MockWebServer start(MockWebServer server) throws Exception {
        File store = File.createTempFile("localhost", ".p12");
        store.deleteOnExit();
        try (InputStream in = LocalServer.class.getResourceAsStream("/telnetia/localhost.p12")) {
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
        Field factory = TlsSocketFactory.class.getDeclaredField("instance");
        factory.setAccessible(true);
        factory.set(null, null);
        Field client = HttpClientHelper.class.getDeclaredField("sharedClient");
        client.setAccessible(true);
        client.set(null, null);

        System.setProperty(AppConfig.SERVER_URL_PROPERTY, "https://localhost:" + server.getPort());
        return server;
    }

    public static void stop(MockWebServer server) throws Exception {
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY);
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
        server.shutdown();
    }
}
