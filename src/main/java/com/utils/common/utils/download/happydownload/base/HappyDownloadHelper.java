package com.utils.common.utils.download.happydownload.base;

/**
 * Settings of a happydownload request: its priority, HTTP verb and the form of its response.
 */
public final class HappyDownloadHelper {

    public enum Priority {
        /**
         * Ordinal order is the scheduling rank, so reordering changes which tasks run first.
         */
        LOW, MEDIUM, HIGH, CRITICAL
    }

    /**
     * HTTP verb for a request, read back through getMethod().
     */
    public enum RequestMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * Form of a response, kept per request in responseType.
     */
    public enum ResponseType {
        BYTE_ARRAY,
        JSON_OBJECT,
        STRING, OK, PRE_FETCH
    }
}
