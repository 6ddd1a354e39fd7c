/*
 * Adds "Accept-Encoding: gzip" to requests that set neither that header nor Range, and only for
 * those requests unpacks a gzip response itself. The decoded response carries the caller's
 * original request and drops Content-Encoding and Content-Length, plus Content-Type when that type
 * itself denoted gzip. Requests the caller already tagged are passed through, with their responses
 * returned untouched.
 */
package com.utils.common.utils.download.okhttp.interceptor;

import com.appdynamics.eumagent.runtime.networkrequests.c;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

public class GzipResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        boolean gzipRequested = false;
        // Ranged requests are left alone, so a partial gzip stream is never handed to GzipSource.
        if (request.header("Accept-Encoding") == null && request.header("Range") == null) {
            builder.header("Accept-Encoding", "gzip");
            gzipRequested = true;
        }
        c.a(builder);
        Response response = chain.proceed(builder.build());
        if (gzipRequested) {
            String encoding = response.header("Content-Encoding");
            String contentType = response.header("Content-Type");
            // Decoding is triggered either by a gzip Content-Encoding or by a gzip media type such
            // as "application/x-gzip".
            boolean gzipEncoded = isGzipEncoding(encoding);
            boolean gzipContent = isGzipContentType(contentType);
            if (gzipEncoded || gzipContent) {
                // Responses that okhttp's HttpHeaders.hasBody reports as bodiless, such as HEAD
                // replies, are returned as they are.
                if (HttpHeaders.hasBody(response)) {
                    final ResponseBody gzipBody = response.body();
                    if (gzipBody != null) {
                        Response.Builder unzippedResponse = response.newBuilder().request(request);
                        GzipSource gzipData = new GzipSource(gzipBody.source());
                        // Content-Length is removed and the new body reports -1, because the
                        // unpacked size differs from the compressed one and is not known up front.
                        Headers.Builder headerBuilder = response.headers().newBuilder()
                                .removeAll("Content-Encoding")
                                .removeAll("Content-Length");
                        if (gzipContent) {
                            // A gzip media type no longer describes the unpacked bytes, so the new
                            // body gets no content type.
                            headerBuilder.removeAll("Content-Type");
                            contentType = null;
                        }
                        unzippedResponse.headers(headerBuilder.build());
                        unzippedResponse.body(new RealResponseBody(contentType, -1L, Okio.buffer(gzipData)));
                        response = unzippedResponse.build();
                    }
                }
            }
        }
        return response;
    }

    private static boolean isGzipEncoding(String encoding) {
        return encoding != null && "gzip".equalsIgnoreCase(encoding);
    }

    /**
     * Check whether the media type indicates GZIP content.
     *
     * @param mediaType the value of the <code>Content-Type</code> header
     * @return <code>true</code> if the MIME type is handled by automatic
     * GZIP decoding, <code>false</code> otherwise
     */
    private static boolean isGzipContentType(final String mediaType) {
        return mediaType != null && (
                "application/x-gzip".equalsIgnoreCase(mediaType) ||
                "application/gzip".equalsIgnoreCase(mediaType) ||
                mediaTypeContainsX(mediaType));
    }

    private static boolean isGzipToken(String type) {
        return "gzip".equalsIgnoreCase(type) ||
                "x-gzip".equalsIgnoreCase(type);
    }

    /**
     * MediaType.parse gives null on malformed input, which counts as not gzip;
     * "application/x-gzip; charset=binary" misses the exact matches, but its subtype x-gzip
     * matches here.
     */
    private static boolean mediaTypeContainsX(final String mediaType) {
        MediaType mt = MediaType.parse(mediaType);
        if (mt != null) {
            return isGzipToken(mt.type()) || isGzipToken(mt.subtype());
        }
        return false;
    }
}
