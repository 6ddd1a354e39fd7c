package com.utils.common.utils.download.impl.json;

import com.utils.common.utils.download.StreamableBody;
import com.utils.common.utils.log.AppLog;

import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class JsonRequestBody implements StreamableBody {

    private static final String TAG = "com.utils.common.utils.download.impl.json.d";

    private final JsonSource source;
    private final String contentType;

    /**
     * The source is required; contentType may be null and then falls back in getFileName.
     */
    public JsonRequestBody(JsonSource source, String contentType) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.source = source;
        this.contentType = contentType;
    }

    @Override
    public void writeTo(final Sink bufferSink) throws IOException {
        if (source != null) {
            final String jsonString = source.toJsonString();
            if (AppLog.isLoggingEnabled()) {
                if (jsonString == null) {
                    AppLog.debug(TAG, "JSON payload: [streaming]");
                } else {
                    AppLog.debug(TAG, "JSON payload: " + jsonString);
                }
            }
            // A null JSON string leaves the body empty.
            if (jsonString != null) {
                BufferedSink sink;
                // An already-buffered sink is used directly; any other sink is wrapped so
                // writeUtf8 is available.
                if (bufferSink instanceof BufferedSink) {
                    sink = (BufferedSink) bufferSink;
                } else {
                    sink = Okio.buffer(bufferSink);
                }
                sink.writeUtf8(jsonString);
                // Only a wrapper created here is flushed, since its buffered bytes would otherwise
                // never reach the underlying sink; a caller's own buffered sink is left for the
                // caller to flush.
                if (bufferSink != sink) {
                    sink.flush();
                }
            }
        }
    }

    @Override
    public String getFileName() {
        // The media type goes here, as in XmlRequestBody; with no explicit type, a generic binary
        // type is reported.
        return contentType != null ? contentType :
                (source != null ? "application/octet-stream" : null);
    }

    @Override
    public String getContentType() {
        // The content encoding: the JSON is written as is.
        return null;
    }
}
