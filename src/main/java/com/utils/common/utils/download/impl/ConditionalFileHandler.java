/*
 * Stores a response body into an AppFile, optionally gzip-compressed, when the status is OK. For
 * 304 Not Modified it leaves the file untouched, and any other status fails with IOException. Both
 * accepted outcomes return a Result holding the status, the file and the Last-Modified date.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.AppFile;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

public class ConditionalFileHandler implements StreamParser {


    private final AppFile file;
    /**
     * When true the file holds gzip-compressed bytes rather than the body as received.
     */
    private final boolean gzip;

    public ConditionalFileHandler(AppFile privateFile) {
        this(privateFile, false);
    }

    public ConditionalFileHandler(AppFile file, boolean gzip) {
        if (file == null) {
            throw new IllegalArgumentException("privateFile may not be null");
        }
        this.file = file;
        this.gzip = gzip;
    }

    /**
     * Returns null if getFirstDateHeader throws, and otherwise whatever it returns.
     */
    private static Date getLastModified(ResponseInfo response) {
        Date date = null;
        try {
            date = response.getFirstDateHeader("Last-Modified");
        } catch (Exception ignore) {
        }
        return date;
    }

    @Override
    public Result parse(DownloadFuture downloadFuture, ResponseInfo response, InputStream inputStream) throws IOException {
        if (response.isHttpOK()) {

            if (inputStream == null) throw new IOException("input stream expected");

            // Opened before the try, so a failure to open propagates directly with nothing to
            // clean up.
            OutputStream fos = file.openOutputStream();
            try {

                if (gzip) {
                    // fos is reassigned to the wrapper, so later closes act on the gzip layer,
                    // which also writes its trailer.
                    fos = new GZIPOutputStream(fos);
                }

                DataStreams.copyStream(inputStream, fos, 1024);
                // Closed explicitly on success, so the data is complete before Result reports
                // success.
                fos.close();
            } catch (Throwable e) {
                if (fos != null) {
                    // fos is the outermost layer built so far. After closing it, the original
                    // error is rethrown; precise rethrow keeps the method's throws IOException
                    // clause valid.
                    DataStreams.flushAndClose(fos);
                }
                throw e;
            }

            // 200 is a fixed marker matched by isSuccess and is not read from the response.
            return new Result(200, file, getLastModified(response));

        } else if (response.isNotModified()) {
            // The file is left as it was and returned with the 304 marker.
            return new Result(304, file, getLastModified(response));
        } else {
            throw new IOException("unable to handle HTTP status code: " + response.getStatusCode());
        }
    }

    /**
     * Immutable outcome of parse, whose status is 200 or 304 as set there.
     */
    public static class Result {

        final private int status;
        final private AppFile file;
        final private Date lastModified;

        public Result(int statusCode, AppFile privateFile, Date lastModified) {
            this.status = statusCode;
            this.file = privateFile;
            this.lastModified = lastModified;
        }

        public boolean isSuccess() {
            return status == 200;
        }

        public boolean isNotModified() {
            return status == 304;
        }
        /**
         * True for both outcomes parse can return, since other statuses throw instead.
         */
        public boolean isSuccessOrNotModified() {
            return isSuccess() || isNotModified();
        }
    }
}
