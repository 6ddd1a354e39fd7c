/*
 * Fetches a JSON response, parses it with the parser in the prefs, and reports the result or an
 * error code to a listener. startDownload first checks the KeyValueDatabase when the prefs are
 * cacheable. A hit is parsed directly; otherwise a Download task posts the parser's request JSON
 * with the prefs' headers. Network and cached bytes both go through onGetResult, which parses
 * them, applies the header success check, stores fresh successful results and dispatches them. The
 * public constructors start the download themselves, while the protected ones rely on the static
 * doDownload overloads to call startDownload.
 */
package com.utils.common.request.json;

import android.content.Context;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.request.json.parser.JsonResponseHeader;
import com.utils.common.utils.Download;
import com.utils.common.utils.log.AppLog;
import com.welderel.utils.KeyValueDatabase;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

public class SimpleJsonDownloader<R extends BaseJsonResponse> {

	private SimpleJsonDownloaderPrefs<R> prefs;
	private SimpleJsonDownloaderListener<R> listener;

    private final boolean useCache;
    private final String cacheKey;
    private final String cacheSuffix;

    /**
     * Set only by the index constructor and otherwise 0; it is passed back to
     * MultipleJsonDownloaderListener so one listener can tell parallel requests apart.
     */
    private int requestIndex;

	/**
	 * When true, a parsed response whose isSuccess() is false is reported through onError instead
	 * of onJsonResult.
	 */
	private boolean withHeader = true;

    /**
     * Assigned in startDownload before any result arrives; onGetResult still checks it for null
     * before caching.
     */
    private KeyValueDatabase cacheDatabase;


    /**
     * The constructor itself calls startDownload, so creating the object is enough.
     */
    @SuppressWarnings("SameParameterValue")
	public static <R extends BaseJsonResponse> void doDownload(SimpleJsonDownloaderPrefs<R> prefs, Context context, SimpleJsonDownloaderListener<R> listener, boolean useCache) {
		new SimpleJsonDownloader<R>(prefs, context, listener, useCache);
	}

    public static <R extends BaseJsonResponse> void doDownload(SimpleJsonDownloaderPrefs<R> prefs, Context context, SimpleJsonDownloaderListener<R> listener, boolean withHeader, boolean useCache) {
        new SimpleJsonDownloader<>(prefs, context, listener, withHeader, useCache);
    }

    public static <R extends BaseJsonResponse> void doDownload(SimpleJsonDownloaderPrefs<R> prefs, Context context, SimpleJsonDownloaderListener<R> listener, boolean withHeader, String cacheKey, String cacheSuffix) {
        // This constructor does not start the download, so startDownload is called explicitly
        // here.
        new SimpleJsonDownloader<R>(prefs, context, listener, withHeader, cacheKey, cacheSuffix).startDownload(context);
    }

    public static <R extends BaseJsonResponse> void doDownload(SimpleJsonDownloaderPrefs<R> prefs, Context context, SimpleJsonDownloaderListener<R> listener, boolean withHeader, int requestIndex) {
        new SimpleJsonDownloader<R>(prefs, context, listener, withHeader, requestIndex).startDownload(context);
    }

	/**
	 * Starts the download inside the constructor, so prefs and listener must be ready when it is
	 * called.
	 */
	public SimpleJsonDownloader(SimpleJsonDownloaderPrefs<R> prefs, Context context, SimpleJsonDownloaderListener<R> listener, boolean useCache) {
		this.withHeader = true;
		this.prefs = prefs;
		this.listener = listener;
        this.useCache = useCache;
        this.cacheKey = null;
        this.cacheSuffix = null;
		startDownload(context);
	}

	public SimpleJsonDownloader(SimpleJsonDownloaderPrefs<R> prefs, Context context, SimpleJsonDownloaderListener<R> listener, boolean withHeader, boolean useCache) {
		this.prefs = prefs;
		this.listener = listener;
		this.withHeader = withHeader;
        this.useCache = useCache;
        this.cacheKey = null;
        this.cacheSuffix = null;
		startDownload(context);
	}

    /**
     * Protected and non-starting; the static doDownload overload calls startDownload right after
     * construction.
     */
    protected SimpleJsonDownloader(SimpleJsonDownloaderPrefs<R> prefs, Context context, SimpleJsonDownloaderListener<R> listener, boolean withHeader, String key, String suffix) {
        this.prefs = prefs;
        this.listener = listener;
        this.withHeader = withHeader;
        this.useCache = false;
        this.cacheKey = key;
        this.cacheSuffix = suffix;
    }

    protected SimpleJsonDownloader(SimpleJsonDownloaderPrefs<R> prefs, Context context, SimpleJsonDownloaderListener<R> listener, boolean withHeader, int index) {
        this.prefs = prefs;
        this.listener = listener;
        this.withHeader = withHeader;
        this.useCache = false;
        this.requestIndex = index;
        this.cacheKey = null;
        this.cacheSuffix = null;
    }

	private Download.DownloadTask createDownloader(String url, Download.DownloadCallback callback) {
        return new Download.DownloadTask(url, callback);
	}

	private void startDownload(Context context) {
        final KeyValueDatabase database = KeyValueDatabase.getInstance(context);
        cacheDatabase = database;

        // isCacheable is only true for prefs built with a non-blank requestId. A hit returns
        // without touching the network, and its bytes are parsed as if fresh.
        if(prefs.isCacheable) { // check if cache
            byte[] existingValue = database.getBytes(prefs.requestId);
            if (existingValue != null) {
                onGetResult(existingValue, true);
                return;
            }
        }

		createDownloader(prefs.url, new Download.DefaultCallback() {

			@Override
			public void onResult(byte[] result) {
				onGetResult(result, false);
			}

            @Override
            public String getRequestText() {
                return null;
            }

            @Override
            public byte[] getRequestBody() {
                // Returns null, meaning no body, when the parser yields no request text or
                // serialisation throws; the exception is logged and not passed on.
                byte[] requestBytes = null;
                try {
                    String request = prefs.jsonParser.requestToJson();
                    if (request != null) {
                        if (AppLog.isLoggingEnabled()) {
                            AppLog.debug("SimpleJsonDownloader request data", request);
                        }
                        requestBytes = request.getBytes("UTF-8");
                    }
                } catch (Exception e) {
                    AppLog.warnThrowable("SimpleJsonDownloader", e);
                }
                return requestBytes;
            }

            @Override
			public ArrayList getHeaders() {
				return prefs.additionalHeaders;
			}

			@Override
			public void onError(int statusCode) {
				onGetError(statusCode);
			}
		}).execute2();
	}

	public boolean isWithHeader() {
		return withHeader;
	}

	protected void onGetError(int statusCode) {
		listener.onError(statusCode);
	}

	/**
	 * Outcomes: null bytes or any exception give onError(0), a null parsed response gives
	 * onError(500), and a failed header gives its statusCode, or 0 when the header is null. Only
	 * the remaining case reaches onJsonResult.
	 */
	protected void onGetResult (byte[] result, boolean fromCache) {
		if (result != null) {
			try {
                if (AppLog.isLoggingEnabled()) {
                    // Logging reads from its own stream so the reader below still starts at the
                    // first byte.
                    AppLog.logStreamContent("SimpleJsonDownloader", new ByteArrayInputStream(result), "UTF-8");
                }
				Reader reader = new InputStreamReader(new ByteArrayInputStream(result), "UTF-8");
				prefs.jsonParser.parseResponse(reader);
				R response = (R) prefs.jsonParser.getResponse();
                if (response == null) {
                    listener.onError(500);
                }
				else if (withHeader && !response.isSuccess()){
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debug("SimpleJsonDownloader", "onGetResult [" + prefs.url + "]:\n" +
                                "ERROR statusCode: " + response.header.statusCode + "\n" +
                                "ERROR statusMessage: " + response.header.statusMessage + "\n" +
                                "ERROR statusReason: " + response.header.statusReason);
                    }
                    JsonResponseHeader header = response.header;
                    int statusCode = (header != null ? header.statusCode : 0);
					listener.onError(statusCode);
				}
				else {
                    // Only successfully parsed network results are stored, keyed by requestId
                    // with the expiration from prefs.
                    if (!fromCache && prefs.isCacheable && cacheDatabase != null) { // check if cache
                        cacheDatabase.put(prefs.requestId, result, prefs.expiration);
                    }
                    // A MultipleJsonDownloaderListener receives only the indexed callback; its
                    // two-argument onJsonResult is not called.
                    if (listener instanceof MultipleJsonDownloaderListener) {
                        ((MultipleJsonDownloaderListener<R>) listener).onJsonResult(response, fromCache, requestIndex);
                    }
                    else {
                        listener.onJsonResult(response, fromCache);
                    }
				}
			} catch (Exception e) {
				// This also catches exceptions thrown by the listener's own callbacks, so a
				// listener can see onError(0) after onJsonResult.
				listener.onError(0);
                AppLog.warnThrowable("SimpleJsonDownloader", e);
            }
		}
		else {
			listener.onError(0);
		}
	}


	public void setWithHeader (boolean withHeader) {
		this.withHeader = withHeader;
	}

    /**
     * Exactly one of the two methods is called per download.
     */
    public static interface SimpleJsonDownloaderListener<R extends BaseJsonResponse> {
    	public void onJsonResult (R result, boolean fromCache);
    	public void onError (int statusCode);
    }

    public static interface MultipleJsonDownloaderListener<R extends BaseJsonResponse> extends SimpleJsonDownloaderListener<R>{
        public void onJsonResult (R result, boolean fromCache, int index);
    }
    
}
