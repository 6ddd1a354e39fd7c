package com.utils.common.utils.download.happydownload.impl.ok.interceptors;

import com.appdynamics.eumagent.runtime.networkrequests.c;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MaxAgeCacheInterceptor implements Interceptor {

    /**
     * Maximum acceptable cache age in milliseconds, set once in the constructor.
     */
    private long maxAgeMillis;

    public MaxAgeCacheInterceptor(long someTime) {
        this.maxAgeMillis = someTime;
    }

    /**
     * Milliseconds are truncated to whole seconds, so 90,500 ms becomes max-age=90. With
     * only-if-cached and no fitting cache entry, OkHttp answers with a 504 instead of using the
     * network.
     */
    @Override public Response intercept(Chain chain) throws IOException {

        // The age is passed in whole seconds, capped at Integer.MAX_VALUE seconds.
        CacheControl cacheControl = new CacheControl.Builder()
                .onlyIfCached()
                .maxAge((int) Math.min(TimeUnit.MILLISECONDS.toSeconds(maxAgeMillis), Integer.MAX_VALUE), TimeUnit.SECONDS)
                .build();

        Request request = chain.request();
        // header() replaces any existing Cache-Control rather than adding a second one, so the
        // only-if-cached directive is the one sent.
        Request.Builder builder = request.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControl.toString());
        c.a(builder);
        request = builder.build();
        return chain.proceed(request);
    }
}
