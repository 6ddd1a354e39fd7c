/*
 * Carries failure details to ResponseCallback.onFailure. The three-argument constructor fills
 * description, causeMessage, cause and requestTag, and describeError picks the most specific
 * readable text available.
 */
package com.utils.common.utils.network;

import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.welderel.common.utils.StringUtils;

public class RequestError {
    public String message;
    public String description;
    public String causeMessage;
    public int statusCode;
    public String bodyText;
    public String requestTag;
    public Throwable cause;

    public RequestError() {

    }

    public RequestError(Throwable cause, HappyBaseError error, String requestTag) {
        this.requestTag = requestTag;
        description = describeError(cause, error);
        if (cause != null) {
            // Takes the message of the wrapped cause when there is one, looking only one level
            // deep, otherwise the throwable's own message.
            causeMessage = cause.getCause() == null ? cause.getMessage() : cause.getCause().getMessage();
        }
        this.cause = cause;
    }

    /**
     * Preference order is the parsed error's description, then its error message, then its numeric
     * code; with no parsed error it uses the throwable's message, which may be null. For example,
     * a blank description with message "Timeout" yields "Timeout".
     */
    public static String describeError(Throwable thr, HappyBaseError parsedError) {
        String description;
        if (parsedError == null) {
            description = (thr == null) ? "(no description)" : thr.getMessage();
        } else {
            String error = parsedError.getDescription();
            if (StringUtils.isNotBlank(error)) {
                description = error;
            } else {
                String error1 = parsedError.getErrorMessage();
                if (StringUtils.isNotBlank(error1)) {
                    description = error1;
                } else {
                    description = "Server error code: " + parsedError.getErrorCode();
                }
            }
        }

        return description;
    }
}
