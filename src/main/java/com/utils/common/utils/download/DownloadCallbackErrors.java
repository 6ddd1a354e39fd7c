package com.utils.common.utils.download;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.utils.common.utils.log.AppLog;

import okhttp3.Response;

/**
 * Turns the status of a server answer into a {@link DownloadError} and hands it to the caller.
 * <p>
 * Service statuses have six digits, the group times 1000 plus a sub code (200000 - 299999 is
 * success, 500440 is an expired session); a code of fewer than four digits is a bare group
 * ("200" is 200000). HTTP answers keep their HTTP status as the group.
 */
public class DownloadCallbackErrors {

    private static final String TAG = "DownloadCallbackErrors";

    /** Outcome actions of a failed status, read through {@link DownloadError#getAction()}. */
    public static final int ACTION_ERROR = -1;
    public static final int ACTION_ERROR_WITH_CODE = 3;
    public static final int ACTION_SESSION_EXPIRED = 5;

    private static final int SESSION_EXPIRED_CODE = 500440;

    /** Mock cases chosen by index in the debug flags; 0 mocks nothing. */
    public static final int[] authErrorMockCases = {0, 1, 2, 3, 4};
    public static final int[] serverErrorMockCases = {0, 1, 2, 3, 4, 5, 41};

    private static final DownloadCallbackErrors INSTANCE = new DownloadCallbackErrors();

    public static DownloadCallbackErrors getInstance() {
        return INSTANCE;
    }

    /** Receives the outcome of an HTTP answer checked by {@link #handleError}. */
    public interface Callback {
        void onResult(DownloadError error);
    }

    /** Receives the outcome of a service status checked by {@link #handleStatus}. */
    public interface ErrorHandler {
        void onFinished(DownloadError error);
    }

    /**
     * Checks a service status and tells the handler on the handler's thread, or at once when
     * there is no Android handler.
     */
    public void handleStatus(String statusCode, String statusMessage, String statusReason, String behavior,
                             Handler handler, Context context, final ErrorHandler errorHandler) {
        final DownloadError error = checkStatus(statusCode, statusMessage, statusReason, behavior);
        if (errorHandler == null) {
            return;
        }
        if (handler != null) {
            handler.post(() -> errorHandler.onFinished(error));
        } else {
            errorHandler.onFinished(error);
        }
    }

    public DownloadError checkStatus(String statusCode, String statusMessage, String statusReason, String behavior) {
        DownloadError error = new DownloadError();
        error.message = statusMessage;
        error.description = statusReason;
        error.behavior = behavior;
        Integer code = parseStatusCode(statusCode);
        if (code == null) {
            error.action = ACTION_ERROR;
            return error;
        }
        error.statusCode = code / 1000;
        error.subCode = code % 1000;
        if (code >= 200000 && code < 300000) {
            error.success = true;
        } else if (code == SESSION_EXPIRED_CODE) {
            error.action = ACTION_SESSION_EXPIRED;
        } else {
            error.action = ACTION_ERROR_WITH_CODE;
        }
        return error;
    }

    /** Checks an HTTP answer and posts the outcome to the callback on the handler's thread. */
    public void handleError(int httpCode, Response response, Handler handler, Context context, final Callback callback) {
        final DownloadError error = checkResponse(httpCode, response);
        if (callback == null) {
            return;
        }
        if (handler != null) {
            handler.post(() -> callback.onResult(error));
        } else {
            callback.onResult(error);
        }
    }

    /**
     * A 2xx answer is a success. Otherwise the error takes the HTTP status as its group and, when
     * the body is a JSON error, its title, message, description, behavior and error list; the body
     * itself is left unread for the caller.
     */
    public DownloadError checkResponse(int httpCode, Response response) {
        DownloadError error = new DownloadError();
        error.statusCode = httpCode;
        if (httpCode >= 200 && httpCode < 300) {
            error.success = true;
            return error;
        }
        error.action = ACTION_ERROR;
        error.message = response == null ? null : response.message();
        ErrorBeldeZo body = readErrorBody(response);
        if (body != null) {
            if (body.message != null) error.message = body.message;
            error.title = body.title;
            error.description = body.description;
            error.behavior = body.behavior;
            error.errors = body.errors;
            if (body.errors != null && body.errors.length > 0 && body.errors[0] != null) {
                error.extraText = body.errors[0].message;
                if (error.behavior == null) error.behavior = body.errors[0].behavior;
            }
        }
        return error;
    }

    private static ErrorBeldeZo readErrorBody(Response response) {
        if (response == null || response.body() == null) {
            return null;
        }
        try {
            return new Gson().fromJson(response.peekBody(Long.MAX_VALUE).string(), ErrorBeldeZo.class);
        } catch (Exception e) {
            AppLog.debug(TAG, "error body is no JSON error: " + e.getMessage());
            return null;
        }
    }

    private static Integer parseStatusCode(String statusCode) {
        if (statusCode == null) {
            return null;
        }
        try {
            return Integer.parseInt(statusCode.length() < 4 ? statusCode + "000" : statusCode, 10);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The outcome of a status check. */
    public static class DownloadError {
        private boolean success;
        private int action;
        private int statusCode;
        private int subCode;
        private String message;
        private String title;
        private String description;
        private String extraText;
        private String behavior;
        private ErrorBeldeZo.ErrorContainer[] errors;

        public boolean isSuccess() {
            return success;
        }

        public int getAction() {
            return action;
        }

        /** The group of the status, such as 500 of 500440. */
        public int getStatusCode() {
            return statusCode;
        }

        public int getErrorGroup() {
            return statusCode;
        }

        /** The sub code of the status, such as 440 of 500440. */
        public int getSubCode() {
            return subCode;
        }

        public int getErrorCode() {
            return subCode;
        }

        public String getMessage() {
            return message;
        }

        public String getErrorMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getExtraText() {
            return extraText;
        }

        public String getBehavior() {
            return behavior;
        }

        public ErrorBeldeZo.ErrorContainer[] getErrors() {
            return errors;
        }

        @Override
        public String toString() {
            return "DownloadError{success=" + success + ", action=" + action + ", code=" + statusCode
                    + "/" + subCode + ", message='" + message + "', behavior='" + behavior + "'}";
        }
    }
}
