/*
 * Decorates a StreamableBody so that its output is gzip-compressed on the way into an okio Sink.
 * The inner writer writes into a GzipSink that wraps the caller's sink, and closing that GzipSink
 * only flushes the caller's sink. When the inner writer is null, writeTo writes nothing.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.StreamableBody;

import java.io.IOException;

public class GzipRequestWriter implements StreamableBody {
    private final String encoding;
    private final StreamableBody writer;

    public GzipRequestWriter(StreamableBody adaptee, String encodingName) {
        this.writer = adaptee;
        // A null encodingName defaults to gzip.
        this.encoding = encodingName == null ? "gzip" : encodingName;
    }

    @Override
    public void writeTo(okio.Sink sink) throws IOException {
        if(this.writer != null) {
            okio.GzipSink gout = null;

            try {
                gout = new okio.GzipSink(new okio.ForwardingSink(sink) {
                    @Override
                    public void close() throws IOException {
                        flush();
                    }
                });
                this.writer.writeTo(gout);
                // Closed to write the gzip trailer; the caller's sink is only flushed, so it stays open for its owner.
                gout.close();
            } catch (Throwable e) {
                // On failure both the gzip wrapper and the caller's sink are closed quietly before
                // rethrowing. If the GzipSink was never built, neither is closed.
                if(gout != null) {
                    DataStreams.closeQuietly(gout);
                    DataStreams.closeQuietly(sink);
                }
                throw e;
            }
        }

    }

    @Override
    public String getContentType() {
        return this.writer == null?null:this.encoding;
    }

    @Override
    public String getFileName() {
        return this.writer == null?null:this.writer.getFileName();
    }
}
