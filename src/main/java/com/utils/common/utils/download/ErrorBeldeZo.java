/*
 * Holds a platform error response as plain public fields filled in at runtime, with a nested array
 * of ErrorContainer entries that each may carry their own array of Error details. Both nested
 * types are non-static inner classes, so an Error can only be created through an ErrorBeldeZo
 * instance. The toString methods chain through Arrays.toString, so printing the top object prints
 * every container and each container's errors in one string.
 */
package com.utils.common.utils.download;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Error response returned by the booking platform.
 */
public class ErrorBeldeZo implements LoadedInRuntime {
    public String title;
    public String message;
    public int errorCode;
    /**
     * May be null; Arrays.toString then yields the text "null" rather than throwing.
     */
    public ErrorContainer[] errors;
    public String code;
    public String description;
    public String behavior;
    public String logMessage;

    /**
     * A non-static inner class, so each instance holds its enclosing ErrorBeldeZo and can
     * only be created through one.
     */
    public class ErrorContainer implements LoadedInRuntime, Serializable {
        public String code;
        public String message;
        public String[] path;
        public String name;
        public String in;
        public Error[] errors;
        public String title;
        public String button;
        public String behavior;
        public String illustration;

        /**
         * Prints only code, message, path, name, in and errors; title, button, behavior and
         * illustration are left out of the text.
         */
        @Override
        public String toString() {
            return "ErrorContainer{" +
                    "code='" + code + '\'' +
                    ", message='" + message + '\'' +
                    ", path=" + Arrays.toString(path) +
                    ", name='" + name + '\'' +
                    ", in='" + in + '\'' +
                    ", errors=" + Arrays.toString(errors) +
                    '}';
        }
    }

    /**
     * Package-private and non-static like ErrorContainer, so it needs an enclosing ErrorBeldeZo
     * instance to be created.
     */
    class Error implements LoadedInRuntime, Serializable {
        public String code;
        public Object[] params;
        public String message;
        public String[] path;

        @Override
        public String toString() {
            return "Error{" +
                    "code='" + code + '\'' +
                    ", params=" + Arrays.toString(params) +
                    ", message='" + message + '\'' +
                    ", path=" + Arrays.toString(path) +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Leaves out description and logMessage; title, code and behavior are printed without
        // quotes while message is quoted.
        return "ErrorBeldeZo{" +
                "title=" + title +
                ", message='" + message + '\'' +
                ", errorCode=" + errorCode +
                ", errors=" + Arrays.toString(errors) +
                ", code=" + code +
                ", behavior=" + behavior +
                '}';
    }
}
