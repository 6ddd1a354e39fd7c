/*
 * Writes an OK response body into an AppFile through an encrypting stream and reports 304 Not
 * Modified without touching the file. Any other status fails with IOException. The encrypting
 * layer wraps the optional gzip layer, so the body is encrypted first and the encrypted bytes are
 * then compressed on their way to the file. Both accepted outcomes return a Result holding the
 * status, the file and the Last-Modified date.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.AppFile;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;
import com.welderel.utils.EncryptedStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

public class FileResponseHandler implements StreamParser {
    private final AppFile file;
    /**
     * When true the gzip layer sits between the encrypting stream and the file.
     */
    private final boolean gzip;


    public FileResponseHandler(AppFile privateFile, boolean gzip) {
        if (privateFile == null) {
            throw new IllegalArgumentException("privateFile may not be null");
        }
        this.file = privateFile;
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

            // Opened before the try, so a failure to open propagates with nothing to clean up.
            OutputStream fos = file.openOutputStream();
            try {

                if (gzip) {
                    fos = new GZIPOutputStream(fos);
                }
                try {
                    // Other exceptions from opening the encrypting stream are wrapped in
                    // IOException, so parse keeps its declared contract; an IOException passes
                    // through unchanged.
                    fos = EncryptedStreams.openEncryptingStream(fos);
                } catch (IOException ex) {
                    throw ex;
                } catch (Exception e) {
                    throw new IOException(e);
                }

                DataStreams.copyStream(inputStream, fos, 1024);
                // Closed explicitly on success, starting from the outermost layer, before Result
                // is built.
                fos.close();
            } catch (Throwable e) {
                if (fos != null) {
                    // fos points at the outermost wrapper built so far, so a failure while
                    // wrapping closes whatever layers exist at that point.
                    DataStreams.flushAndClose(fos);
                }
                throw e;
            }

            return new Result(200, file, getLastModified(response));

        } else if (response.isNotModified()) {
            // The file is left as it was and returned with the 304 marker.
            return new Result(304, file, getLastModified(response));
        } else {
            throw new IOException("unable to handle HTTP status code: " + response.getStatusCode());
        }
    }


    /**
     * Immutable outcome of parse, with status 200 or 304. getFile returns the constructor's
     * AppFile for either status.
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

        public AppFile getFile() {
            return file;
        }

    }


}
