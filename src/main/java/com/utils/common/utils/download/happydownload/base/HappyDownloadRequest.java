/*
 * Base for one HTTP download request. Its chained setters store the URL, method, body, headers,
 * timeout and flags, and each one returns the result of reset(). build() runs the subclass's
 * doExecute(), and the subclass later hands its result to deliver(). The OkHttp Call and the
 * Future are attached through setCall and setFuture, so cancel() can stop both. Up to four
 * callback fields are kept; only one is picked to be told of the result or an error, and
 * resolveListener and notifyError check them in different orders.
 */
package com.utils.common.utils.download.happydownload.base;

import android.content.Context;
import android.os.Handler;

import com.utils.common.utils.Pair2;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.happydownload.interfaces.ByteArrayCallback;
import com.utils.common.utils.download.happydownload.interfaces.ErrorCallback;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.download.happydownload.interfaces.RequestBuilder;
import com.utils.common.utils.download.happydownload.interfaces.ResponseCallback;
import com.utils.common.utils.download.happydownload.interfaces.StringCallback;
import com.utils.common.utils.log.AppLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.RequestBody;

public abstract class HappyDownloadRequest implements RequestBuilder {
    public static final String CLASS_NAME = "com.utils.common.utils.download.happydownload.base.c";

    protected Context context;
    /**
     * Filled by configure and cleared by cache, together with context and handler.
     */
    protected DownloadCallbackErrors.Callback callback;

    protected Handler handler;
    protected HashMap params = null;

    protected Object tag = null;

    protected String url;
    protected String fileName = null;
    protected HappyDownloadHelper.RequestMethod method;
    protected HappyDownloadHelper.ResponseType responseType;

    protected Pair2[] requestHeaders;
    protected Pair2[] responseHeaders;

    /**
     * Set through setBody and kept for the subclass that builds the call.
     */
    protected RequestBody body;


    protected ResponseCallback engineListener;
    protected StringCallback fallbackListener;
    protected ByteArrayCallback primaryListener;
    protected ObjectCallback secondaryListener;

    protected boolean cacheEnabled = false;
    protected boolean running = false;
    protected boolean background = false;
    protected boolean cancelled = false;
    protected boolean silent = false;

    protected HashMap headers = new HashMap();

    protected HappyDownloadHelper.Priority priority = HappyDownloadHelper.Priority.MEDIUM;
    private Future future;

    /**
     * 0 means no timeout, because hasTimeout requires a positive value.
     */
    private long timeout = 0;
    protected long contentLength;

    // A timeout is only used when it is positive and fits in an int
    public boolean hasTimeout() {
        return timeout > 0 && timeout <= Integer.MAX_VALUE;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Keeps the OkHttp Call so cancel() can abort the network exchange, not only the queued task.
     */
    public void setCall(Call call) {
        this.call = call;
    }

    public abstract void deliver(Object o);

    public boolean isBackground() {
        return background;
    }

    private Call call;

    @Override
    public HappyDownloadRequest retry(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;

        return (HappyDownloadRequest) reset();
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public HappyDownloadRequest setBody(RequestBody body) {
        this.body = body;

        return (HappyDownloadRequest) reset();
    }

    public HappyDownloadRequest setSilent(boolean silent) {
        this.silent = silent;

        return (HappyDownloadRequest) reset();
    }

    @Override
    public HappyDownloadRequest method(HappyDownloadHelper.RequestMethod method) {
        this.method = method;

        return (HappyDownloadRequest) reset();
    }

    public HappyDownloadRequest setUrl(String url) {
        this.url = url;

        return (HappyDownloadRequest) reset();
    }

    @Override
    public HappyDownloadRequest cache(boolean enable) {
        // The enable argument goes into the background flag, not cacheEnabled, and context,
        // handler and callback are cleared until configure sets them again.
        this.background = enable;

        this.context = null;
        this.handler = null;
        this.callback = null;

        return (HappyDownloadRequest) reset();
    }

    @Override
    public HappyDownloadRequest configure(boolean central, Context context, Handler listener, DownloadCallbackErrors.Callback callback) {
        this.background = central;
        this.context = context;
        this.handler = listener;
        this.callback = callback;

        return (HappyDownloadRequest) reset();
    }

    @Override
    public HappyDownloadRequest build() {
        // doExecute runs before reset(), so it sees the fields set by the earlier chained calls.
        doExecute();
        return (HappyDownloadRequest) reset();
    }

    protected abstract void doExecute();

    public HappyDownloadRequest addHeader(String headKey, String headValue) {
        // Pairs with a null key or value are dropped without notice; a repeated key replaces the
        // earlier value.
        if (headKey != null && headValue != null) headers.put(headKey, headValue);
        return (HappyDownloadRequest) reset();
    }

    @Override
    public HappyDownloadRequest formParams(HashMap params) {
        // The given map's entries are merged into the headers map, not stored in params; a null or
        // empty map is ignored.
        if (params != null && params.size() > 0) headers.putAll(params);
        return (HappyDownloadRequest) reset();
    }

    public void cancel() {
        try {
            AppLog.debug(HappyDownloadRequest.class.getName(), "cancelling request : " + toString());

            // The flag is set before the Call and Future are cancelled, so code that checks it
            // sees the cancellation even if one of those calls throws. The exception is only
            // printed.
            cancelled = true;

            if (call != null) call.cancel();

            // true lets the pool interrupt a worker already running this request.
            if (future != null) future.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HappyDownloadRequest setTimeout(long timeout) {
        this.timeout = timeout;
        return (HappyDownloadRequest) reset();
    }

    public abstract HappyDownloadRequest setListener(ByteArrayCallback listener);

    public abstract HappyDownloadRequest setJsonCallback(ObjectCallback callback, Class clazz);

    public long getContentLength() {
        return contentLength;
    }

    public Call getCall() {
        return call;
    }

    public long getTimeout() {
        return timeout;
    }

    protected ErrorCallback resolveListener() {
        // Order is primary, secondary, engine, then fallback; the first non-null one wins, so at
        // most one callback is returned, and null comes back if none is set.
        ErrorCallback listener = primaryListener;

        if (listener == null) listener = secondaryListener;

        if (listener == null) listener = engineListener;

        if (listener == null) listener = fallbackListener;

        return listener;
    }

    public HashMap getHeaders() {
        return headers;
    }

    public HappyDownloadHelper.RequestMethod getMethod() {
        return method;
    }

    public HappyDownloadHelper.Priority getPriority() {
        return priority;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Checks the callbacks in a different order from resolveListener (primary, fallback,
     * secondary, engine) and calls only the first one set. Only the ObjectCallback receives a
     * HappyBaseError wrapping the exception and its message; the others get nulls.
     */
    public void notifyError(Exception e) {
        if (primaryListener != null) {
            primaryListener.onError(e, null, null, null);
        } else if (fallbackListener != null) {
            fallbackListener.onError(e, null, null, null);
        } else if (secondaryListener != null) {
            secondaryListener.onError(e, new HappyBaseError(e), e.getMessage(), null);
        } else if (engineListener != null) {
            engineListener.onError(e, null, null, null);
        }
    }
}
