/*
 * Holds one download failure, built either from a numeric code and message or from a caught
 * Exception, with optional title, description, cause, behavior, extra text and an array of
 * ErrorBeldeZo.ErrorContainer entries set afterwards. Callers read it through plain getters. Two
 * getters derive output: getErrorsAsJsonObj turns the container array into JSON, and
 * getFormattedErrorCode builds a one-line label that prefers the description over the code.
 */
package com.utils.common.utils.download.happydownload.base;

import com.utils.common.utils.download.ErrorBeldeZo;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HappyBaseError implements Serializable {

    private Exception mException = null;
    private int mErrorCode;
    private String mErrorTitle;
    private String mErrorMessage;
    private String cause = null;
    private ErrorBeldeZo.ErrorContainer[] errors = null;
    private String mDescription;
    private String mExtraText;
    private String behavior;
    private int mExternal;
    private int mInternal;

    /**
     * Null-safe code lookup: a null error yields -1 instead of throwing, so callers can log or
     * compare a code without checking for null first.
     */
    public static int errorCodeOrDefault(HappyBaseError error) {
        return error == null ? -1 : error.getErrorCode();
    }

    /**
     * Instantiates a new error.
     *
     * @param errorCode the error code
     * @param errorMsg  the error msg
     */
    public HappyBaseError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMessage = errorMsg;
    }

    /**
     * Only the exception is stored, so the code stays 0 and the message and title stay null until
     * the setters fill them.
     */
    public HappyBaseError(Exception e) {
        mException = e;
    }

    public String getBehavior() {
        return behavior;
    }

    public String getCause() {
        return cause;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Gets the error code.
     *
     * @return the error code
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Gets the error msg.
     *
     * @return the error msg
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getErrorTitle() {
        return mErrorTitle;
    }

    public ErrorBeldeZo.ErrorContainer[] getErrors() {
        return errors;
    }


    /**
     * Returns null, not an empty object, when the array is null or empty. Otherwise the result
     * looks like {"errors":[{"code":…,"message":…,"behavior":…}]}, with one object per container,
     * in array order.
     */
    public JSONObject getErrorsAsJsonObj() {
        JSONObject errorsJsonObj = null;
        if (CollectionUtils.isNotEmptyArray(getErrors())) {
            errorsJsonObj = new JSONObject();
            final JSONArray errorJsonArray = new JSONArray();
            for (final ErrorBeldeZo.ErrorContainer aError : getErrors()) {
                final JSONObject errorAsJson = new JSONObject();
                // A JSONException is printed and the loop goes on, so an entry can be added with
                // only the fields that were put before the failure.
                try {
                    errorAsJson.put("code", aError.code);
                    errorAsJson.put("message", aError.message);
                    String behavior = aError.behavior;
                    // The behavior key is left out for a null behavior, so readers see a missing
                    // key rather than a JSON null.
                    if (behavior != null) errorAsJson.put("behavior", behavior);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                errorJsonArray.put(errorAsJson);
            }
            try {
                errorsJsonObj.put("errors", errorJsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return errorsJsonObj;

    }

    public Exception getException() {
        return mException;
    }

    public String getExtraText() {
        return mExtraText;
    }

    public String getFormattedErrorCode() {
        StringBuilder strBuilder = new StringBuilder();
        // With code 404 and a description that StringUtils.isEmpty reports empty, the result is
        // "ERROR: 404". With the description "Timeout", it is "ERROR: Timeout" and the code is not
        // shown.
        strBuilder.append("ERROR: ").append(StringUtils.isEmpty(mDescription) ? mErrorCode : mDescription);
        return strBuilder.toString();
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public void setCause(String input) {
        this.cause = input;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * Sets the error code.
     *
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    /**
     * Sets the error msg.
     *
     * @param errorMsg the errorMsg to set
     */
    public void setErrorMessage(String errorMsg) {
        this.mErrorMessage = errorMsg;
    }

    public void setErrorTitle(String errorMsg) {
        this.mErrorTitle = errorMsg;
    }


    public void setErrors(ErrorBeldeZo.ErrorContainer[] input) {
        this.errors = input;
    }



    public void setmExtraText(String mExtraText) {
        this.mExtraText = mExtraText;
    }

}
