/*
 * Builds and runs the OkHttp calls for HappyOkRequest objects. One shared client is created lazily
 * and used for plain requests. It has 120-second timeouts, a 100 MB disk cache, TLS 1.2/1.3 when a
 * socket factory and trust manager are available, and any extra setup from HttpClientConfigHooks.
 * Requests that need logging, max-age caching, background handling or a custom read timeout get a
 * client derived with newBuilder, which shares the base client's connection pool and dispatcher.
 * execute3 turns a request into an OkHttp Request, stores its Call on the request and runs it
 * synchronously.
 */
package com.utils.common.utils.download.happydownload.impl.ok;

import android.content.Context;

import com.galletix.utils.AppContext;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.interceptors.LoggingInterceptor;
import com.utils.common.utils.download.happydownload.impl.ok.interceptors.MaxAgeCacheInterceptor;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.TlsSocketFactory;
import com.welderel.utils.HttpClientConfigHooks;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

public abstract class HttpClientHelper
{
    /**
     * volatile so the double-checked locking in getClient never hands out a partly built client.
     */
    private static volatile OkHttpClient sharedClient;
    private static final String LOG_TAG = "com.utils.common.utils.download.happydownload.impl.ok.b";

    private static OkHttpClient getClient()
    {
        if (sharedClient == null)
        {
            synchronized (HttpClientHelper.class)
            {
                if (sharedClient == null)
                {
                    sharedClient = createDefaultClient();
                }
            }
        }
        return sharedClient;
    }

    private static OkHttpClient buildClient(HappyOkRequest request)
    {
        OkHttpClient checkedClient = getClient();

        // A request that needs any of these options gets its own derived client; all others reuse
        // the shared one unchanged.
        boolean needToCreateNewClient = request.isCacheEnabled()
                || request.isRunning()
                || request.isBackground()
                || request.hasTimeout();

        if (needToCreateNewClient)
        {

            OkHttpClient.Builder builder = checkedClient.newBuilder();

            if (request.isCacheEnabled())
            {
                if(!AppLog.isEnabled())
                {
                    builder.addNetworkInterceptor(new LoggingInterceptor());
                }
            }

            // Each running request gets a fresh MaxAgeCacheInterceptor and reuses the shared
            // client's Cache object.
            if (request.isRunning())
            {
                builder.addInterceptor(new MaxAgeCacheInterceptor(request.getContentLength()));
                builder.cache(checkedClient.cache());
            }

            if (request.hasTimeout())
            {
                long timeout = request.getTimeout();
                // The value is taken as seconds. For example, 30 sets a 30-second read timeout,
                // while 0 or a negative value keeps the inherited 120 seconds.
                if (timeout > 0 && timeout <= Integer.MAX_VALUE)
                    builder.readTimeout(timeout, TimeUnit.SECONDS);
            }

            checkedClient = builder.build();
        }

        return checkedClient;
    }

    /**
     * Blocks the calling thread until the reply arrives. Any exception is printed and passed to
     * notifyError, and the method then returns null.
     */
    public static Response execute3(HappyOkRequest request)
    {
        Request.Builder builder = null;
        Response response = null;
        try
        {
            Request.Builder req = new Request.Builder().url(request.getUrl());

            RequestBody body = request.buildRequestBody();

            if (request.getMethod() != null)
            {
                // An explicit method wins; any method other than GET, PUT or DELETE is sent as
                // POST. A GET drops whatever body buildRequestBody produced.
                if (request.getMethod() == HappyDownloadHelper.RequestMethod.GET)
                    builder = req.get();
                else if (request.getMethod() == HappyDownloadHelper.RequestMethod.PUT)
                    builder = req.put(body);
                else if (request.getMethod() == HappyDownloadHelper.RequestMethod.DELETE)
                    builder = req.delete(body);
                else builder = req.post(body);
            }
            else
            {
                // With no method set, the presence of a body decides between GET and POST.
                if (body == null)
                    builder = req.get();
                else builder = req.post(body);
            }

            Set<Map.Entry<String, String>> entries = request.getHeaders().entrySet();
            Iterator<Map.Entry<String, String>> iter = entries.iterator();

            while (iter.hasNext())
            {
                Map.Entry<String, String> entry = iter.next();
                // addHeader appends, so a name already present in the request is sent twice, not
                // replaced.
                builder.addHeader(entry.getKey(), entry.getValue());
            }

            OkHttpClient client = buildClient(request);

            com.appdynamics.eumagent.runtime.networkrequests.c.a(builder);
            // The Call is stored on the request before it runs.
            request.setCall(client.newCall(builder.build()));

            // Non-2xx replies still return a Response; only transport errors reach the catch.
            response = request.getCall().execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            request.notifyError(e);
        }
        return response;
    }

    private static OkHttpClient createDefaultClient()
    {
        // Only the shared client gets the disk cache; the public newClientBuilder leaves it out.
        OkHttpClient.Builder builder = newClientBuilder();
        builder.cache(createCache(AppContext.getContext()));
        return builder.build();
    }

    public static OkHttpClient.Builder newClientBuilder()
    {
        //base client
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().
                connectTimeout(120, TimeUnit.SECONDS).
                readTimeout(120, TimeUnit.SECONDS).
                writeTimeout(120, TimeUnit.SECONDS);
        enableModernTls(builder);
        HttpClientConfigHooks.configureHttpClient(builder, AppContext.getContext());
        return builder;
    }

    private static Cache createCache(Context context)
    {
        Cache cache = null;

        try
        {
            // getDir creates the private directory if it is missing; on any failure the method
            // returns null and the client runs without a cache.
            File cacheDir = context.getDir("ok_cache_dir", Context.MODE_PRIVATE);
            // 100 * 1024 * 1024 = 104,857,600 bytes.
            cache = new Cache(cacheDir, 100*1024*1024);    //100MB cache
        }
        catch(Exception e)
        {
            AppLog.debugWithThrowable(LOG_TAG, "Couldn't create http cache because of IO problem.", e);
        }

        return cache;
    }

    /**
     * If the factory or trust manager is missing, or anything throws, the builder keeps OkHttp's
     * default TLS settings and only a log line records it.
     */
    private static void enableModernTls(OkHttpClient.Builder builder)
    {
        try
        {
            X509TrustManager trustManager=null;

            TlsSocketFactory factory = TlsSocketFactory.getInstance();
            if(factory==null)
            {
                AppLog.error(LOG_TAG, "Failed to set TLSv1.2/3 to OkHttpClient.Builder: null ExtendedSSLSocketFactory");
            }
            else
            {
                trustManager = factory.getTrustManager();
                if(trustManager==null) {
                    AppLog.error(LOG_TAG, "Failed to set TLSv1.2/3 to OkHttpClient.Builder: null X509TrustManager");
                }
                else
                {
                    builder.sslSocketFactory(factory,trustManager);
                    ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_3,TlsVersion.TLS_1_2)
                            .build();
                    List<ConnectionSpec> specs = new ArrayList<>();
                    specs.add(cs);
                    builder.connectionSpecs(specs);
                }
            }
        } catch (Exception e)
        {
            AppLog.errorWithThrowable(LOG_TAG, "Failed to set TLSv1.2/3 to OkHttpClient.Builder", e);
        }
    }
}
