/*
 * Logs HTTP traffic as an OkHttp interceptor, but only when AppLog reports that logging is
 * enabled. Before the call it logs the request URL, connection and headers. After the call it logs
 * the elapsed time and the response headers, and for text-like bodies it logs the decoded body.
 * The body is read from a peeked copy, so the response returned to the caller still has its own
 * unread body. When logging is off, the request passes straight through with no extra work.
 */
package com.utils.common.utils.download.happydownload.impl.ok.interceptors;

import com.utils.common.utils.ByteFormatter;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.log.AppLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

public class LoggingInterceptor implements Interceptor {

    private static final String LOG_TAG = "HappyDownloadLogger";

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        // Read once, so the before and after halves agree even if the flag changes while the
        // request is in flight.
        boolean loggingEnabled = AppLog.isLoggingEnabled();

        // init log stuff
        Request request = chain.request();
        // Start time in nanoseconds. It stays 0 when logging is off, and it is only read inside
        // the logging branch, where it was set.
        long t1 = 0;
        if(loggingEnabled) {
            t1 = System.nanoTime();
            AppLog.debug(LOG_TAG, String.format(Locale.US, "Sending request %s on %s%n%s", request.url(), chain.connection(), request.headers()));

            RequestBody requestBody = request.body();
            if (requestBody != null) {
                // The body object is concatenated as is and its content is not read here, so it
                // stays unconsumed for the real send.
                AppLog.debug(LOG_TAG, "request body:" + requestBody);
            }
        }

        Response response = chain.proceed(request);

        if(loggingEnabled) {
            long t2 = System.nanoTime();
            // Elapsed nanoseconds are divided by 1e6 to get milliseconds, for example t2 - t1 =
            // 12,345,678 gives 12.3ms.
            AppLog.debug(LOG_TAG, String.format(Locale.US, "Received response for %s in %.1fms%n%s", response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            // peek returns the target body without closing it
            ResponseBody peekedBody = HttpHeaders.hasBody(response) ? response.peekBody(Long.MAX_VALUE) : null;

            // hasBody is false for responses that cannot carry a body, such as the answer to a
            // HEAD request.
            if (peekedBody == null) {
                AppLog.debug(LOG_TAG, "RESPONSE BODY: null");
                return response;
            }

            // we will log to console only if some conditions match:
            long contentLength = peekedBody.contentLength();
            MediaType contentType = peekedBody.contentType();
            // - has content length, add limit
            // - has content type
            // - content type is valid text
            if (contentLength > Integer.MAX_VALUE || contentType == null) {
                AppLog.debug(LOG_TAG, "RESPONSE BODY[NOT LOGGED], contentType: " + contentType);
                return response;
            }
            // Reads the whole peeked copy into memory, leaving the original response body
            // untouched.
            byte[] bytes = peekedBody.bytes();
            if (bytes == null) {
                AppLog.debug(LOG_TAG, "RESPONSE BODY[NOT LOGGED], contentType: " + contentType);
                return response;
            }

            // Type and subtype are lower-cased with Locale.US, so matching does not depend on the
            // device locale.
            String type = contentType.type();
            String subType = contentType.subtype();
            Locale locale = Locale.US;
            if (subType != null && type != null) {
                type = type.toLowerCase(locale);
                subType = subType.toLowerCase(locale);
                if ("text".equals(type) || "json".equals(type) ||
                        "json".equals(subType) || "xml".equals(subType)) {
                    Charset charset = contentType.charset();
                    AppLog.debug(LOG_TAG, "RESPONSE BODY, contentType: " + contentType);
                    InputStream in = null;
                    try {

                        boolean gzip = false;
                        // Only gzip and identity are decoded as text; a missing header makes
                        // encoding null, which is treated as identity.
                        String encoding = response.header("Content-Encoding");
                        if ("gzip".equalsIgnoreCase(encoding)) {
                            gzip = true;
                        } else if (encoding != null && !"identity".equalsIgnoreCase(encoding)) {
                            // An encoding other than gzip or identity, for example br, is not
                            // decoded. The raw bytes go through ByteFormatter.format and are
                            // logged as one string instead.
                            AppLog.logDebugString(LOG_TAG, ByteFormatter.format(bytes));
                            return response;
                        }
                        in = new ByteArrayInputStream(bytes);
                        if (gzip) {
                            in = new GZIPInputStream(in);
                        }

                        // When the content type has no charset parameter, the body is read as
                        // UTF8.
                        final String charsetName = charset == null ? "UTF8" : charset.name();
                        AppLog.logDebugStream(LOG_TAG, in, charsetName);
                        // Returning inside the try still runs the finally block, so the stream is
                        // closed on this path too.
                        return response;

                    } catch (Exception e) {
                        // A decoding failure, such as a corrupt gzip header, is logged here and
                        // then falls through to the NOT LOGGED line below.
                        AppLog.debugWithThrowable(LOG_TAG, "Failed to log RESPONSE BODY", e);

                    } finally {
                        // Runs on every exit from the try. in is still null if the failure came
                        // before it was assigned.
                        DataStreams.closeQuietly(in);
                    }
                }
            }
            // reached when the body is not text-like or logging it failed
            AppLog.debug(LOG_TAG, "RESPONSE BODY[NOT LOGGED], contentType: " + contentType);
        }
        // The response passed on is always the one from chain.proceed, whether or not anything was
        // logged.
        return response;
    }
}
