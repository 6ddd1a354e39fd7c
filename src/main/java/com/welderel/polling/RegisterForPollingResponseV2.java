/*
 * Result of a polling registration. The constructor fixes whether the push token was deleted and
 * which push token is expected. The error code, error message and polling token are filled in
 * through setters. The server push token is stored only through acceptWmServerToken, and only when
 * the offered token matches the expected one.
 */
package com.welderel.polling;

import com.utils.common.utils.xml.parser.XmlEntity;

public class RegisterForPollingResponseV2 implements XmlEntity {
    /**
     * Fixed at construction and returned unchanged by isWmServerPushTokenDeleted.
     */
    private final boolean pushTokenDeleted;
    private final String expectedPushToken;
    private String errorCode;
    private String errorMsg;

    private String pollingToken;
    private String wmServerPushToken;

    public RegisterForPollingResponseV2(boolean pushTokenDeleted, String expectedPushToken) {
        this.pushTokenDeleted = pushTokenDeleted;
        this.expectedPushToken = expectedPushToken;
    }

    public boolean acceptWmServerToken(String expectedPushToken, String wmServerPushToken) {
        boolean accepted = false;
        // For example, an instance built with "abc" stores the token when called with "abc" and
        // returns true. Called with null or any other value, it returns false and keeps the
        // earlier token.
        if (expectedPushToken != null && expectedPushToken.equals(this.expectedPushToken)) {
            this.wmServerPushToken = wmServerPushToken;
            accepted = true;
        }
        return accepted;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPollingToken() {
        return pollingToken;
    }

    public String getWmServerPushToken() {
        return wmServerPushToken;
    }

    public boolean isSuccess() {
        // True only for the exact code "0". A null or missing code counts as failure.
        return "0".equals(errorCode);
    }

    public boolean isWmServerPushTokenDeleted() {
        return pushTokenDeleted;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setPollingToken(String pollingToken) {
        this.pollingToken = pollingToken;
    }
}
