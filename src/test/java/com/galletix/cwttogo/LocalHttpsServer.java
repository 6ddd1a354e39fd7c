package com.galletix.cwttogo;

import com.galletix.utils.AppConfig;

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
 * Test helper: the app's shared HTTP client speaks TLS only, so a MockWebServer on this machine
 * serves https with a localhost certificate, which the default trust store is pointed at. Call
 * before the app starts: the server becomes every environment's server.
 */
public final class LocalHttpsServer {

    private static final char[] PASSWORD = "changeit".toCharArray();

    private LocalHttpsServer() {
    }

    public static MockWebServer start(MockWebServer server) throws Exception {
        File store = File.createTempFile("localhost", ".p12");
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
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The client and its trust are built once per process: an earlier test's are dropped.
        clear("com.utils.common.utils.download.happydownload.impl.ok.HttpClientHelper", null, "sharedClient");
        Field holder = Class.forName("com.utils.common.utils.TrustManagerSupport").getDeclaredField("holder");
        holder.setAccessible(true);
        Object state = holder.get(null);
        clear(null, state, "socketFactory");
        clear(null, state, "trustManager");
        Field initialized = state.getClass().getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(state, false);
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, server.url("").toString().replaceAll("/$", ""));
        return server;
    }

    private static void clear(String className, Object owner, String name) throws Exception {
        Field field = (owner != null ? owner.getClass() : Class.forName(className)).getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }
}
