package com.utils.common.utils.download.impl;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.StreamableBody;

import java.io.IOException;

/**
 * Wraps another body writer so its output is gzip-compressed; with a null adaptee it writes
 * nothing and reports null type and name.
 */
public class GzipRequestWriter implements StreamableBody {
    private final String encoding;
    private final StreamableBody writer;

    public GzipRequestWriter(StreamableBody adaptee, String encodingName) {
        this.writer = adaptee;
        // A null encoding name defaults to "gzip".
        this.encoding = encodingName == null ? "gzip" : encodingName;
    }

    @Override
    public void writeTo(okio.Sink sink) throws IOException {
        if(this.writer != null) {
            okio.GzipSink gout = null;

            try {
                gout = new okio.GzipSink(sink);
                this.writer.writeTo(gout);
                // Flushed, not closed, so the caller's sink stays open for its owner.
                gout.flush();
            } catch (Throwable e) {
                // On failure the gzip sink is closed, which also closes the wrapped sink, and the
                // error is rethrown.
                if(gout != null)
                    DataStreams.closeQuietly(gout);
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
