/*
 * Reads a whole response stream into memory and returns it as a byte array. Non-OK statuses are
 * refused unless the instance was built to accept any status.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteArrayResponseHandler implements StreamParser {
    /**
     * When true the status is not checked, so error responses are returned as bytes too.
     */
    final boolean allowAnyStatus;

    public ByteArrayResponseHandler(boolean allowAnyStatus) {
        this.allowAnyStatus = allowAnyStatus;
    }

    @Override
    public byte[] parse(DownloadFuture downloadFuture, ResponseInfo responseInfo, InputStream inputStream) throws IOException {
        if (this.allowAnyStatus || responseInfo.isHttpOK()) {
            if (inputStream == null) {
                throw new IOException("input stream expected");
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // 1024 is only the copy chunk size; the result holds the full body however long it
                // is.
                DataStreams.copyStream(inputStream, bos, 1024);
                return bos.toByteArray();
            }
        } else {
            throw new IOException("unable to handle HTTP status code: " + responseInfo.getStatusCode());
        }
    }
}
