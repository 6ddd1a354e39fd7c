/*
 * Carries the state of one asynchronous call: a typed value, a STATUS step and, on failure, an
 * ErrorInfo grouping the throwable, a HappyBaseError and a message. All fields are public and
 * mutable.
 */
package com.utils.common.utils.download.happydownload.base;

public class ReactiveResponseWrapper<T> {
    public T value;
    public ErrorInfo failure;
    public STATUS status;

    public ReactiveResponseWrapper() {
        // A fresh wrapper starts at NOT_STARTED with null value and failure.
        status = STATUS.NOT_STARTED;
    }

    public ReactiveResponseWrapper(T value, STATUS status) {
        this.value = value;
        this.status = status;
    }

    public ReactiveResponseWrapper(T value, STATUS status, ErrorInfo failure) {
        this.value = value;
        this.status = status;
        this.failure = failure;
    }

    /**
     * Used for failures: value stays null and only status and failure are set.
     */
    public ReactiveResponseWrapper(STATUS status, ErrorInfo failure) {
        this.status = status;
        this.failure = failure;
    }

    public enum STATUS {
        NOT_STARTED,
        STARTED,
        FINISHED_SUCCESS,
        FINISHED_ERROR
    }

    public static class ErrorInfo {
        public Throwable throwable;
        public HappyBaseError error;
        public String message;

        public ErrorInfo() {
        }

        public ErrorInfo(Throwable throwable, HappyBaseError error, String message) {
            this.throwable = throwable;
            this.error = error;
            this.message = message;
        }
    }
}
