// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey.surveymonkeyandroidsdk), which no
// registry here serves: what the activity hosting a survey is told when it ends.
package com.surveymonkey.surveymonkeyandroidsdk;

import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import org.json.JSONObject;

public interface b_2 {

    /** The respondent finished the survey; the response as JSON. */
    void e(JSONObject surveyResponse);

    /** The survey ended without a response. */
    void r(SMError error);
}
