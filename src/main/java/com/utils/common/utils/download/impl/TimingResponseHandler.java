/*
 * Wraps another response parser and returns its result together with the request and response
 * realtime timestamps and the server date read from the response info. The timing fields are
 * filled before the delegate runs, so they are returned even when no delegate is set.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.InputStreamSource;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.ResponseParser;
import com.utils.common.utils.log.AppLog;

import java.io.IOException;

/**
 * Decorating response handler that includes timing information of the request and response for a request.
 */
public class TimingResponseHandler implements ResponseParser {

    /**
     * Holder returned by parse. Timestamps default to -1 and the server date to null until parse
     * sets them.
     */
    public static final class TimingResult {

        private Object body = null;
        private long requestTimestamp = -1;
        private long responseTimestamp = -1;
        /**
         * Kept as a Long so that it can stay null.
         */
        private Long serverDate = null;

        public Long getServerDate() {
            return serverDate;
        }

        public long getRequestTimestamp() {
            return requestTimestamp;
        }

        public Object getBody() {
            return body;
        }

        public void setServerDate(Long serverDate) {
            this.serverDate = serverDate;
        }

        public void setRequestTimestamp(long requestTimestamp) {
            this.requestTimestamp = requestTimestamp;
        }

        public void setResponseTimestamp(long responseTimestamp) {
            this.responseTimestamp = responseTimestamp;
        }

        public void setBody(Object body) {
            this.body = body;
        }

    }
    private static final String TAG = "s";

    private final ResponseParser delegate;

    /**
     * Creates a new {@link TimingResponseHandler} instance.
     *
     * @param h  Response handler to decorate.
     */
    public TimingResponseHandler(final ResponseParser h) {
        this.delegate = h;
    }

    @Override
    public TimingResult parse(DownloadFuture future, ResponseInfo info, InputStreamSource source)
            throws IOException {

        final TimingResult result = new TimingResult();
        result.setRequestTimestamp(info.getRequestElapsedRealtimeTimestamp());
        result.setResponseTimestamp(info.getResponseElapsedRealtimeTimestamp());
        result.setServerDate(info.getGmtServerDate());

        // With no delegate the body stays null, but the timing fields are still returned.
        if (delegate != null) {
            // Exceptions from the delegate propagate, so no TimingResult is returned for a failed
            // parse.
            result.setBody(delegate.parse(future, info, source));
        }

        // The guard keeps the message string from being built when logging is off.
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ handleResponse "+result);
        }

        return result;
    }

}
