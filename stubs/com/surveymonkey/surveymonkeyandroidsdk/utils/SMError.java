// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey.surveymonkeyandroidsdk), which no
// registry here serves: why a survey ended without a response.
package com.surveymonkey.surveymonkeyandroidsdk.utils;

public class SMError {

    public static final String CLIENT_ERROR_DOMAIN = "SurveyMonkeySDK_ClientError";

    public enum ErrorType {
        ERROR_CODE_USER_CANCELED(1),
        ERROR_CODE_RESPONDENT_EXITED_SURVEY(2);

        private final int value;

        ErrorType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final String domain;
    private final int errorCode;

    private SMError(String domain, int errorCode) {
        this.domain = domain;
        this.errorCode = errorCode;
    }

    public static SMError sdkClientErrorFromCode(ErrorType type, Exception cause) {
        return new SMError(CLIENT_ERROR_DOMAIN, type.getValue());
    }

    public String getDomain() {
        return domain;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
