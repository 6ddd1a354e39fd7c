/*
 * Builds the HTTP request configuration for a JSON call. createRequest pairs the request spec from
 * buildDownloadRequest with a response parser that the subclass supplies for the class given to
 * the constructor. The spec's URL, body, headers and timeouts all come from the fields below.
 * Those fields are read only when the spec is built, so setters must run before createRequest.
 * Subclasses shape the request through the protected hooks: buildUrl, the Gson builder, the JSON
 * writers and addExtraRequestInitiators.
 */
package com.utils.common.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestConfigurer;
import com.utils.common.utils.download.RequestSpec;
import com.utils.common.utils.download.ResponseParser;
import com.utils.common.utils.download.StreamableBody;
import com.utils.common.utils.download.impl.AbstractRequestHandler;
import com.utils.common.utils.download.impl.CompositeListener;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.GzipRequestWriter;
import com.utils.common.utils.download.impl.HeaderListener;
import com.utils.common.utils.download.impl.NoOpListener;
import com.utils.common.utils.download.impl.StreamingRequestHandler;
import com.utils.common.utils.download.impl.TimeoutSettings;
import com.utils.common.utils.download.impl.UrlOnlyHandler;
import com.utils.common.utils.download.impl.json.JsonContent;
import com.utils.common.utils.download.impl.json.JsonRequestBody;
import com.utils.common.utils.download.impl.json.JsonResponseParser;
import com.utils.common.utils.download.impl.json.JsonSource;

// template method
public abstract class AbstractJsonRequest extends CredentialsRequest {

    /**
     * Default for mHandleAllHttpStatusCodes, but the only constructor overwrites that field with
     * its lenientStatus argument.
     */
    private static final boolean HANDLE_ALL_HTTP_STATUS_CODES_DEFAULT = true;
    private static final boolean HANDLE_CHECK_CONTENT_TYPE_ON_HTTP_ERROR = true;

    private boolean mAddAuthHeader = false;
    private String mBaseUrl;
    private RequestConfigurer mExtraInitiator;
    private Object mPayload;
    private boolean mRepeatable = false;
    private String mSessionCookie;

    private boolean mWrapWriterWithApplicationXGzip = false;
    private boolean mHandleAllHttpStatusCodes = HANDLE_ALL_HTTP_STATUS_CODES_DEFAULT;
    private boolean mCheckContentTypeOnHttpError = HANDLE_CHECK_CONTENT_TYPE_ON_HTTP_ERROR;

    /**
     * A value of -1 means unset. For example, connection 5000 and socket -1 still adds
     * TimeoutSettings(5000, -1), because only one value needs to be non-negative.
     */
    private int mConnectionTimeoutMillis = -1;
    private int mSoTimeoutMillis = -1;

    /**
     * Changes only the status-code flag and leaves mCheckContentTypeOnHttpError as it was.
     */
    public final void setHandleAllHttpStatusCodes(boolean mHandleAllHttpStatusCodes) {
        this.mHandleAllHttpStatusCodes = mHandleAllHttpStatusCodes;
    }

    @SuppressWarnings("SameParameterValue")
    public final void setHandleAllHttpStatusCodes(boolean handleAllHttpStatusCodes, boolean checkContentTypeOnHttpError) {
        mHandleAllHttpStatusCodes = handleAllHttpStatusCodes;
        mCheckContentTypeOnHttpError = checkContentTypeOnHttpError;
    }

    public final boolean isHandleAllHttpStatusCodes() {
        return mHandleAllHttpStatusCodes;
    }

    public final boolean isCheckContentTypeOnHttpError() {
        return mCheckContentTypeOnHttpError;
    }

    /**
     * Passed to createResponseHandler in createRequest; it may be null when the subclass needs no
     * typed body.
     */
    private final Class<Object> mJsonResponseClass;
    /**
     * Appended after every other listener, so its entries come last in the composite.
     */
    private CompositeListener extraHeaders;

    /**
     * The raw Class is cast unchecked, so nothing here checks that it matches the parser the
     * subclass later builds.
     */
    public AbstractJsonRequest(Class<?> httpResponseType, boolean lenientStatus) {
        this.mJsonResponseClass = (Class<Object>) httpResponseType;
        this.mHandleAllHttpStatusCodes = lenientStatus;
    }

    /**
     * Listeners go in a fixed order: Content-Type/Accept first, then cookie, auth and timeouts,
     * then subclass initiators, then extraHeaders. With a payload the body is streamed and only
     * Accept is set. Without one, a URL-only handler gets an explicit Content-Type as well.
     */
    private RequestSpec buildDownloadRequest() {
        HeaderListener acceptHeader = new HeaderListener("Accept", "application/json", 2);
        final AbstractRequestHandler result;
        CompositeListener headers = new CompositeListener();

        if (mPayload != null) {
            JsonRequestBody jsonRequestWriter = createJsonRequestWriter(mPayload, "application/json");

            final StreamableBody bodyWriter;
            // Gzip wrapping only applies when there is a payload. The wrapped body stays
            // application/json, sent with the content encoding application/x-gzip.
            if (isWrapWriterWithApplicationXGzip()) {
                // The JSON writer is wrapped rather than replaced, so the JSON serialisation of
                // the payload is unchanged.
                bodyWriter = new GzipRequestWriter(jsonRequestWriter, "application/x-gzip");
            } else {
                bodyWriter = jsonRequestWriter;
            }
            // buildUrl is called here, so an override takes effect for both branches; isRepeatable
            // is passed to the streaming handler.
            StreamingRequestHandler streamHandler = new StreamingRequestHandler(buildUrl(), bodyWriter, isRepeatable());
            headers.add(acceptHeader);
            result = streamHandler;

        } else {
            UrlOnlyHandler chunkHandler = new UrlOnlyHandler(buildUrl());
            headers.add(new HeaderListener("Content-Type", "application/json", 2));
            headers.add(acceptHeader);
            result = chunkHandler;
        }
        addRequestHeaders(headers);
        addExtraRequestInitiators(headers);
        // extraHeaders is added after this call to the same CompositeListener object that was
        // handed to the handler.
        result.setListener(headers);

        if (extraHeaders != null) {
            headers.add(extraHeaders);
        }

        return result;
    }

    /**
     * Each piece is optional: the cookie only when non-null, a NoOpListener entry only when the
     * auth flag is on, and TimeoutSettings only when either timeout is at least 0.
     */
    private void addRequestHeaders(CompositeListener headers) {
        String sessionCookie = getSessionCookie();
        if (sessionCookie != null) {
            headers.add(new HeaderListener("Cookie", sessionCookie, 0));
        }
        if (isAddAuthHeader()) {
            headers.add(new NoOpListener());
        }
        int connectionTimeoutMillis = getConnectionTimeoutMillis();
        int soTimeoutMillis = getSoTimeoutMillis();
        if (connectionTimeoutMillis >= 0 || soTimeoutMillis >= 0) {
            headers.add(new TimeoutSettings(connectionTimeoutMillis, soTimeoutMillis));
        }
    }

    /**
     * Empty by default; it receives the composite after the built-in headers are added and before
     * extraHeaders.
     */
    protected void addExtraRequestInitiators(CompositeListener initiators) {
    }

    /**
     * Returns mBaseUrl as is, so it is null unless setBaseUrl was called or a subclass overrides
     * this.
     */
    protected String buildUrl() {
        return mBaseUrl;
    }

    protected GsonBuilder createGsonBuilder() {
        return new GsonBuilder().disableHtmlEscaping();
    }

    protected Gson createGsonParser() {
        return createGsonBuilder().create();
    }

    public final RequestSpec createJsonDownloadRequestHandler() {
        return buildDownloadRequest();
    }

    protected JsonSource createJsonNodeWriter(Object payload) {
        JsonContent nodeWriter = new JsonContent();
        nodeWriter.setContent(payload);
        return nodeWriter;
    }

    protected JsonRequestBody createJsonRequestWriter(Object payload, String contentTypeForBuffer) {
        return new JsonRequestBody(createJsonNodeWriter(payload), contentTypeForBuffer);
    }

    /**
     * Returns null for a null class so callers can skip body parsing. Otherwise it copies both
     * status-check flags into the parser at creation time, so later flag changes do not affect it.
     */
    protected JsonResponseParser createJsonResponseReaderOrNull(Class<Object> jsonResponseClass) {
        if (jsonResponseClass == null) {
            return null;
        }
        JsonResponseParser responseParser = new JsonResponseParser(createGsonParser(), jsonResponseClass);
        responseParser.setStatusCheck(isHandleAllHttpStatusCodes(), isCheckContentTypeOnHttpError());
        return responseParser;
    }

    /**
     * The same isHandleAllHttpStatusCodes value is also set on the RequestConfig, so the transport
     * and any parser built by createJsonResponseReaderOrNull see one setting.
     */
    @Override
    public RequestConfig createRequest() {
        RequestConfig result = DownloadRequestFactory.create(createJsonDownloadRequestHandler(), createResponseHandler(mJsonResponseClass));
        result.setAcceptAllStatuses(isHandleAllHttpStatusCodes());
        return result;
    }

    protected abstract ResponseParser createResponseHandler(Class<?> jsonResponseClass);

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public int getConnectionTimeoutMillis() {
        return mConnectionTimeoutMillis;
    }

    public RequestConfigurer getExtraInitiator() {
        return mExtraInitiator;
    }

    public Object getPayload() {
        return mPayload;
    }

    public String getSessionCookie() {
        return mSessionCookie;
    }

    public int getSoTimeoutMillis() {
        return mSoTimeoutMillis;
    }

    public boolean isAddAuthHeader() {
        return mAddAuthHeader;
    }

    public boolean isRepeatable() {
        return mRepeatable;
    }

    public boolean isWrapWriterWithApplicationXGzip() {
        return mWrapWriterWithApplicationXGzip;
    }

    public void setAddAuthHeader(boolean addAuthHeader) {
        mAddAuthHeader = addAuthHeader;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public final void setCheckContentTypeOnHttpError(boolean checkContentTypeOnHttpError) {
        mCheckContentTypeOnHttpError = checkContentTypeOnHttpError;
    }

    public void setConnectionTimeoutMillis(int connectionTimeoutMillis) {
        mConnectionTimeoutMillis = connectionTimeoutMillis;
    }

    /**
     * Passing null removes the extra listeners, because buildDownloadRequest only adds them when
     * non-null.
     */
    public void setExtraHeaders(CompositeListener extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    public void setExtraInitiator(RequestConfigurer extraInitiator) {
        mExtraInitiator = extraInitiator;
    }

    public void setPayload(Object payload) {
        mPayload = payload;
    }

    public void setRepeatable(boolean repeatable) {
        mRepeatable = repeatable;
    }

    public void setSessionCookie(String sessionCookie) {
        mSessionCookie = sessionCookie;
    }

    public void setSoTimeoutMillis(int soTimeoutMillis) {
        mSoTimeoutMillis = soTimeoutMillis;
    }

    /**
     * Has no effect on requests without a payload, since only the payload branch checks it.
     */
    public void setWrapWriterWithApplicationXGzip(boolean wrap) {
        this.mWrapWriterWithApplicationXGzip = wrap;
    }
}
