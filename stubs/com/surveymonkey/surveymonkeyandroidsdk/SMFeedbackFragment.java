// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey.surveymonkeyandroidsdk), which no
// registry here serves. No survey service is reached, so the fragment shows an empty page and
// reports nothing; leaving it is the respondent's cancel.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SMFeedbackFragment extends Fragment {

    /** The tag the fragment is added under. */
    public static final String o = "SMFeedbackFragment";

    static final String KEY_SURVEY_HASH = "survey_hash";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
