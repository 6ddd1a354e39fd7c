// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey.surveymonkeyandroidsdk), which no
// registry here serves: the respondent read from a survey response.
package com.surveymonkey.surveymonkeyandroidsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SMRespondent {

    public enum SMCompletionStatus {
        SMCompletionStatusPartial,
        SMCompletionStatusComplete
    }

    private final SMCompletionStatus completionStatus;
    private final String respondentId;

    public SMRespondent(JSONObject response) throws JSONException {
        respondentId = response.getString("respondent_id");
        completionStatus = "completed".equals(response.optString("completion_status"))
                ? SMCompletionStatus.SMCompletionStatusComplete
                : SMCompletionStatus.SMCompletionStatusPartial;
    }

    /** The completion status. */
    public SMCompletionStatus a() {
        return completionStatus;
    }

    /** The respondent id. */
    public String b() {
        return respondentId;
    }
}
