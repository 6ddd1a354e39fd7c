// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey.surveymonkeyandroidsdk), which no
// registry here serves: makes the fragment that shows a survey.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class c_2 {

    private c_2() {
    }

    public static Fragment a(String surveyHash) {
        SMFeedbackFragment fragment = new SMFeedbackFragment();
        Bundle args = new Bundle();
        args.putString(SMFeedbackFragment.KEY_SURVEY_HASH, surveyHash);
        fragment.setArguments(args);
        return fragment;
    }
}
