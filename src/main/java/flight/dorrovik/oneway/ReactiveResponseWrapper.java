/*
 * Holds the state of one asynchronous request: a status, an optional payload and optional error
 * detail carrying a download error and a message. Only the no-argument constructor picks a status
 * itself (NOT_STARTED); the others store whatever status, data and detail they are given.
 */
package flight.dorrovik.oneway;

import com.utils.common.utils.download.happydownload.base.DownloadError;

public class ReactiveResponseWrapper<T> {
    public enum STATUS {
        NOT_STARTED,
        STARTED,
        FINISHED_SUCCESS,
        FINISHED_ERROR
    }

    public STATUS status;
    public T data;
    public ErrorDetail detail;

    public ReactiveResponseWrapper() {
        this.status = STATUS.NOT_STARTED;
    }

    /**
     * Data stays null with this form, which suits the error states, but the status passed in is
     * stored without any check against the detail.
     */
    public ReactiveResponseWrapper(STATUS status, ErrorDetail detail) {
        this.status = status;
        this.detail = detail;
    }

    public ReactiveResponseWrapper(T data, STATUS status) {
        this.data = data;
        this.status = status;
    }

    public ReactiveResponseWrapper(T data, STATUS status, ErrorDetail detail) {
        this.data = data;
        this.status = status;
        this.detail = detail;
    }

    public static class ErrorDetail {
        public DownloadError download;
        public String message;

        // The throwable is accepted but not stored.
        public ErrorDetail(Throwable throwable, DownloadError download, String message) {
            this.download = download;
            this.message = message;
        }
    }
}
