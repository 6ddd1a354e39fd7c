/*
 * Request spec whose body is produced on demand by a StreamableBody. Each getBody call returns a
 * new RequestBody that writes straight into the sink OkHttp supplies.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.download.StreamableBody;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StreamingRequestHandler extends AbstractRequestHandler {
    private final boolean oneShot;
    private final StreamableBody writer;

    public StreamingRequestHandler(String url, StreamableBody requestWriter, boolean oneShot) {
        super(url);
        // The writer is required, because getUrl and getBody call it without a null check.
        if(requestWriter == null) {
            throw new IllegalArgumentException("null requestWriter not allowed");
        } else {
            this.writer = requestWriter;
            this.oneShot = oneShot;
        }
    }

    @Override
    public String getUrl() {
        return this.writer.getContentType();
    }

    @Override
    public RequestBody getBody() {
        // A new anonymous body is created on each call, and it reads writer and oneShot from the
        // enclosing instance.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                String typeStr = StreamingRequestHandler.this.writer.getFileName();
                // A null from the writer, or a string MediaType.parse cannot parse, leaves the
                // body without a content type.
                return typeStr == null?null:MediaType.parse(typeStr);
            }

            @Override
            public boolean isOneShot() {
                return !StreamingRequestHandler.this.oneShot;
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                // BufferedSink is an okio Sink, so the writer's Sink-based method accepts OkHttp's
                // sink directly.
                StreamingRequestHandler.this.writer.writeTo(sink);
            }
        };
    }
}
