package com.utils.common.utils.download.impl;

import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.InputStreamSource;
import com.utils.common.utils.download.ReaderParser;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.ResponseParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Response handler that wraps the stream inside a {@link InputStreamReader}
 * with the specified charset and creates a {@link BufferedReader} around it.
 */
public class ReaderResponseHandler implements ResponseParser {

    private final ReaderParser handler;
    private final int bufferSize;
    private final String charset;

    /**
     * Creates a new {@link ReaderResponseHandler} instance.
     *
     * @param handler Reader parser to apply.
     * @param bufferSize  Buffer size, 0 or negative sets the default of 8192.
     * @see #parse(DownloadFuture, ResponseInfo, InputStreamSource)
     */
    public ReaderResponseHandler(final ReaderParser handler, final int bufferSize) {
        this(handler, bufferSize, null);
    }

    /**
     * Creates a new {@link ReaderResponseHandler} instance.
     *
     * @param handler Reader parser to apply.
     * @param bufferSize  Buffer size, 0 or negative sets the default of 8192.
     * @param charset Character set name. Default is "UTF-8"
     * @see #parse(DownloadFuture, ResponseInfo, InputStreamSource)
     */
    public ReaderResponseHandler(final ReaderParser handler, final int bufferSize, final String charset) {
        this.handler = handler;
        // A size of 0 or less falls back to 8192. For example, 0 or -5 becomes 8192 and 4096 stays
        // 4096.
        this.bufferSize = (bufferSize <= 0 ? 8192 : bufferSize);
        // An unknown charset name is not rejected here. InputStreamReader throws
        // UnsupportedEncodingException, an IOException, later in parse.
        this.charset = (charset == null ? "UTF-8" : charset);
    }

    @Override
    public Object parse(DownloadFuture future, ResponseInfo responseInfo, InputStreamSource source) throws IOException {
        if (handler == null) {
            return null;
        }

        // try-with-resources skips closing a null resource, so the null check can sit inside the
        // try. Resources close in reverse order: reader, stream reader, then stream.
        try (InputStream inputStream = source.getInputStream()) {
            if (inputStream == null) {
                throw new IOException("input stream expected");
            }
            try (InputStreamReader streamReader = new InputStreamReader(inputStream, charset)) {
                try (BufferedReader reader = new BufferedReader(streamReader, bufferSize)) {
                    // The reader is closed as soon as this returns, so the parser must consume
                    // what it needs and must not hand the reader back.
                    return handler.parse(future, reader);
                }
            }
        }
    }

}
