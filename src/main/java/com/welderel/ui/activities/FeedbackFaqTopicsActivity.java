/*
 * Hosts the feedback topic picker as the single fragment in content_frame, titled with a localized
 * select-topic string. Analytics reports it under the home screen module with the feedback FAQ
 * topics view.
 */
package com.welderel.ui.activities;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.activities.singlepane.SinglePaneActivity;
import com.welderel.ui.fragments.FeedbackFaqTopicsFragment;
import com.welderel.ui.fragments.RootFragment;

public class FeedbackFaqTopicsActivity extends SinglePaneActivity {

    @Override
    protected void addContentFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("actionbar_title_key", getString(R.string.feedback_select_topic));
        // The title travels in the bundle handed to the factory, under the same
        // actionbar_title_key the other single-pane screens here use.
        RootFragment fragment = FeedbackFaqTopicsFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragment.getTagName()).commit();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.homeScreen.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.feedbackFaqTopics.toString();
    }
}
