/*
 * Passes the raw response stream to a StreamParser and returns its result. The stream is closed
 * afterwards whether parsing succeeds or throws.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.InputStreamSource;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.ResponseParser;
import com.utils.common.utils.download.StreamParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Body handler that triggers stream {@link com.utils.common.utils.download.StreamParser}.
 */
public class StreamBodyHandler implements ResponseParser {

    private final StreamParser handler;

    public StreamBodyHandler(final StreamParser handler) {
        this.handler = handler;
    }

    @Override
    public Object parse(DownloadFuture future, ResponseInfo info, InputStreamSource input)
            throws IOException {

        // Without a parser the stream is never requested from the source, and the result is null.
        if (handler == null) {
            return null;
        }

        InputStream inputStream = input.getInputStream();
        // A missing stream is tolerated only for a not-modified response, so the parser must
        // accept a null stream in that case.
        if (inputStream == null && !info.isNotModified()) {
            throw new IOException("input stream expected");
        }
        try {
            return handler.parse(future, info, inputStream);
        } finally {
            // Because the stream is closed here, the parser must finish reading before it returns
            // and cannot hand back the open stream.
            DataStreams.closeQuietly(inputStream);
        }
    }
}
