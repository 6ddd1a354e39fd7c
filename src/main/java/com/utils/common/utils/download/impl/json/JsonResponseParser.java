/*
 * Turns an HTTP response stream into an instance of one fixed response class. parse first decides
 * whether the status is acceptable, optionally tolerating non-OK statuses by content type, then
 * rejects a null stream or a declared length above 16 MiB. It then sizes a buffered UTF-8 reader
 * from that length and hands it to GsonParser. setStatusCheck changes the tolerance for later
 * parse calls.
 */
package com.utils.common.utils.download.impl.json;

import com.google.gson.Gson;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.MathUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import lombok.SneakyThrows;

public class JsonResponseParser implements StreamParser {

    private final GsonParser parser;
    private Class responseClass;

    public JsonResponseParser(Gson gson, Class cls) {
        if (gson == null) {
            throw new IllegalArgumentException("Null parser");
        }
        if (cls == null) {
            throw new IllegalArgumentException("Null responseClass");
        }
        parser = new GsonParser(gson);
        responseClass = cls;
    }

    private boolean lenientStatus = false;
    private boolean checkContentType = true;

    private String expectedContentType = "application/json";

    /**
     * Defaults are strict status and content-type checking; the content-type check only matters
     * once lenient is on and the status is not OK.
     */
    public final void setStatusCheck(final boolean lenient, final boolean checkContent) {
        lenientStatus = lenient;
        checkContentType = checkContent;
    }

    @Override
    @SneakyThrows
    public Object parse(DownloadFuture future, ResponseInfo info, InputStream stream) {
        if (AppLog.isLoggingEnabled()) AppLog.ignore(null);
        // A non-OK status passes only when lenient and either the type check is off, a type is
        // missing, or it equals "application/json" exactly, so "application/json; charset=utf-8"
        // fails.
        boolean limitedTolerance = info.isHttpOK();
        if (!limitedTolerance && lenientStatus) {
            if (!checkContentType) {
                limitedTolerance = true;
            } else {
                String contentType = info.getContentTypeValue();
                String expectedType = expectedContentType;
                if (contentType == null || expectedType == null) {
                    limitedTolerance = true;
                } else {
                    limitedTolerance = contentType.equals(expectedType);
                }
            }
        }
        if (!limitedTolerance) {
            throw new IOException("unable to handle HTTP status code: " + info.getStatusCode());
        }
        if (stream == null) {
            throw new IOException("input stream expected");
        }
        final int MAX_SIZE = 16 * 1024 * 1024;
        try {
            int bufSize;
            // The size limit is tested on the long value; an unknown length such as -1 falls to
            // the fixed 2 KiB buffer.
            long sourceSize = info.getContentLength();
            int len = (int) sourceSize;
            if (sourceSize > MAX_SIZE) {
                throw new IOException("invalid resource size: " + sourceSize);
            }
            if (len > 0) {
                bufSize = MathUtils.clampInt(512, len, 16 * 1024);
            } else {
                bufSize = 2 * 1024;
            }
            InputStreamReader streamReader = new InputStreamReader(stream, "UTF-8");
            BufferedReader reader = new BufferedReader(streamReader, bufSize);
            // Failures other than IOException, from Gson or the cast, become an IOException
            // carrying their message; @SneakyThrows lets checked exceptions leave parse.
            return responseClass.cast(parser.parse(reader, responseClass));
        } catch (IOException ioe) {
            throw ioe;
        } catch (Exception e) {
            throw new IOException("Failed to parse JSON response: " + e.getMessage());
        }
    }
}
