package com.galletix.cwttogo;

import com.galletix.utils.AppConfig;
import com.utils.common.utils.Download;
import com.utils.common.utils.RequestDownload;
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

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Test helper: the app's shared HTTP client speaks TLS only, so a MockWebServer on this machine
 * serves https with a localhost certificate (https/localhost.p12, made with keytool), which the
 * default trust store is pointed at. Call before the app starts: the server becomes every
 * environment's server. The app's trust and client singletons are dropped, as at a fresh start.
 */
public final class LocalHttpsServer {

    private static final char[] PASSWORD = "changeit".toCharArray();

    private LocalHttpsServer() {
    }

    public static MockWebServer start(MockWebServer server) throws Exception {
        File store = File.createTempFile("localhost", ".p12");
        store.deleteOnExit();
        try (InputStream in = LocalHttpsServer.class.getResourceAsStream("/https/localhost.p12")) {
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
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The clients and their trust are built once per process: an earlier test's are dropped.
        clear(HttpClientHelper.class, null, "sharedClient");
        clear(TlsSocketFactory.class, null, "instance");
        clear(Download.class, null, "client");
        clear(null, field(RequestDownload.class, "holder").get(null), "client");
        Object trust = field(TrustManagerSupport.class, "holder").get(null);
        clear(null, trust, "socketFactory");
        clear(null, trust, "trustManager");
        field(trust.getClass(), "initialized").setBoolean(trust, false);
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, "https://localhost:" + server.getPort());
        return server;
    }

    public static void stop(MockWebServer server) throws IOException {
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY);
        server.shutdown();
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void clear(Class<?> owner, Object instance, String name) throws Exception {
        field(owner != null ? owner : instance.getClass(), name).set(instance, null);
    }
}
