package com.welderel.utils;

import android.app.Application;
import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Hooks for configuring the HTTP client; they do nothing here.
 */
public abstract class HttpClientConfigHooks {

    /**
     * Always true, although the hooks below do nothing.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * No-op; nothing is set up.
     */
    public static void initialize(Application context) {
    }

    /**
     * Hook for configuring an {@link OkHttpClient} builder; does nothing.
     *
     * @param builder The builder to configure.
     */
    public static void configureHttpClient(OkHttpClient.Builder builder, Context context) {
    }

}
