/*
 * Handles internal links whose path is /survey/sm/action, with or without a trailing slash. It
 * reads the action and surveyId query parameters and only writes a warning to the log when logging
 * is enabled. Paths that do not match, or a null path, are ignored.
 */
package com.welderel.ui.activities;

import android.net.Uri;

import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.log.AppLog;
import com.welderel.InternalLinkBaseActivity;

public class InternalLinkActivity extends InternalLinkBaseActivity {
    private void reportSurveyRemoved(String surveyAction, String surveyId) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.warn("@@@", "SurveyMonkey has been removed from Android");
        }
    }

    private void handleSurveyAction(Uri uri) {
        String surveyAction = uri.getQueryParameter("action");
        String surveyId = uri.getQueryParameter("surveyId");
        reportSurveyRemoved(surveyAction, surveyId);
    }

    @Override
    protected void handleInternalLink(Uri data) {
        String path = data.getPath();
        // The anchored pattern rejects longer paths, so /survey/sm/action/extra does not match.
        if (path != null && path.matches("^/survey/sm/action/?$")) {
            handleSurveyAction(data);
        }
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.common.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.internalLink.toString();
    }
}
