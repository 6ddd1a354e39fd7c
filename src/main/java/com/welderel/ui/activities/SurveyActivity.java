/*
 * Hosts a survey fragment from the survey SDK and sends one "Survey popup action" analytics event
 * per activity instance. launchSurvey passes the action and survey id as extras. onCreate adds the
 * fragment only on a first creation with action "show" and a non-empty id; otherwise it reports a
 * dismissal and finishes. The SDK callbacks e (a response) and r (an error) report a result and
 * finish. onDestroy reports a user cancel when the activity is finishing and nothing was reported
 * yet. The finished flag lets only the first report go through.
 */
package com.welderel.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment;
import com.surveymonkey.surveymonkeyandroidsdk.model.SMRespondent;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.common.utils.StringUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SurveyActivity extends FragmentActivity implements com.surveymonkey.surveymonkeyandroidsdk.b_2 {

	private final String logTag = AppLog.getTag(SurveyActivity.class);

	private static final String KEY_ACTION = "key.action";
	private static final String KEY_SURVEY_ID = "key.survey_id";

	private static final String ACTION_SHOW = "show";

	private String action;
	private String surveyId;
	/**
	 * Set after any report is sent. Every report path checks it first, so later callbacks or
	 * onDestroy cannot send a second event.
	 */
	private boolean finished = false;

	public static void launchSurvey(Activity fromActivity, String action, String surveyId) {
		Intent launchIntent = new Intent(fromActivity, SurveyActivity.class);
		launchIntent.putExtra(KEY_ACTION, action);
		launchIntent.putExtra(KEY_SURVEY_ID, surveyId);
		fromActivity.startActivity(launchIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		action = ExtrasHelper.getString(i, KEY_ACTION);
		surveyId = ExtrasHelper.getString(i, KEY_SURVEY_ID);

		// On recreation the fragment manager restores the existing fragment, so adding it again is
		// skipped. No dismissal is reported on that path either.
		if (savedInstanceState == null) {
			if (ACTION_SHOW.equals(action) && StringUtils.isNotEmpty(surveyId)) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				Fragment feedbackFragment = com.surveymonkey.surveymonkeyandroidsdk.c_2.a(surveyId);
				transaction.add(android.R.id.content, feedbackFragment, SMFeedbackFragment.o);
				transaction.commit();
			} else {
				reportDismissAndFinish(action, surveyId);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing is false when the activity is destroyed for a configuration change. In that
		// case no cancel is reported.
		if (isFinishing()) {
			reportCancelIfPending();
		}
	}

	private void reportCancelIfPending() {
		if (!finished) {
			// A cancel is reported as a client error with the user-canceled code. isDismissError
			// therefore marks the survey as displayed.
			reportSurveyResult(null, SMError.sdkClientErrorFromCode(SMError.ErrorType.ERROR_CODE_USER_CANCELED, null));
		}
	}

	/**
	 * Returns null for a null response, or when the SDK constructor throws; in that case a warning
	 * is logged.
	 */
	private SMRespondent createRespondent(JSONObject surveyResponse) {
		SMRespondent res = null;
		if (surveyResponse != null) {
			try {
				res = new SMRespondent(surveyResponse);
			} catch (Exception ex) {
				if (AppLog.isWarnEnabled()) {
					AppLog.warnWithThrowable(logTag, "Failed to create respondent", ex);
				}
			}
		}
		return res;
	}

	/**
	 * With an error, completed is no, and displayed is yes only for a user cancel or a respondent
	 * exit; otherwise it stays "Unknown". With a respondent and no error, displayed is yes, and
	 * completed is yes only for a complete status. With neither, both stay "Unknown".
	 */
	private void reportSurveyResult(JSONObject surveyResponse, SMError error) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		SMRespondent respondent = createRespondent(surveyResponse);

		String displayed = "Unknown";
		String completed = "Unknown";
		params.put("Action", action);
		params.put("Survey ID", surveyId);

		if (error != null) {
			params.put("Survey error code", error.getErrorCode());
			params.put("Survey error domain", error.getDomain());
			if (SurveyErrorClassifier.isDismissError(error)) {
				displayed = ReportingHelper.toYesNo(true);
			}
			completed = ReportingHelper.toYesNo(false);
		} else if (respondent != null) {
			completed = ReportingHelper.toYesNo(SMRespondent.SMCompletionStatus.SMCompletionStatusComplete.equals(respondent.a()));
			displayed = ReportingHelper.toYesNo(true);
		}
		if (respondent != null) {
			params.put("Survey respondent ID", respondent.b());
		}
		params.put("Survey displayed", displayed);
		params.put("Survey completed", completed);
		trackReport(params);
		finished = true;
	}

	private void reportDismissed(String action, String surveyId) {
		if (!finished) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			String displayed = ReportingHelper.toYesNo(false);
			String completed = ReportingHelper.toYesNo(false);
			// Unlike reportSurveyResult, null action or survey id values are sent as "N/A".
			params.put("Action", action == null ? "N/A" : action);
			params.put("Survey ID", surveyId == null ? "N/A" : surveyId);
			params.put("Survey displayed", displayed);
			params.put("Survey completed", completed);
			trackReport(params);
			finished = true;
		}
	}

	private void reportDismissAndFinish(String action, String surveyId) {
		reportDismissed(action, surveyId);
		finish();
	}

	private void reportResultIfPending(JSONObject surveyResponse, SMError error) {
		if (!finished) {
			reportSurveyResult(surveyResponse, error);
		}
	}

	/**
	 * The report is sent before finish(), so by the time onDestroy runs, finished is already true
	 * and no extra cancel event goes out.
	 */
	private void handleResultAndFinish(JSONObject surveyResponse, SMError error) {
		reportResultIfPending(surveyResponse, error);
		finish();
	}

	@Override
	public void e(JSONObject surveyResponse) {
		handleResultAndFinish(surveyResponse, null);
	}

	@Override
	public void r(SMError error) {
		handleResultAndFinish(null, error);
	}

	private void trackReport(Map<String, Object> params) {
		String originExtra = ExtrasHelper.getString(getIntent(), "Origin");
		// The Origin extra from the launching intent is added through putIfNotNull before the
		// event is tracked.
		ReportingHelper.putIfNotNull(params, "Origin", originExtra);
		MainVariantProvider.getInstance().getThirdPartyReportingManager(this).trackMap("Survey popup action", params);
	}

	static final class SurveyErrorClassifier {
		static boolean isDismissError(SMError smError) {
			return isCanceledOrExited(smError);
		}

		/**
		 * Returns false for a null domain or any domain other than the client-error and
		 * server-error ones. Each domain has its own matching code.
		 */
		static boolean isCanceledOrExited(SMError smError) {
			boolean res = false;
			int code = smError.getErrorCode();
			String domain = smError.getDomain();
			if (domain != null) {
				switch (domain) {
				case "SurveyMonkeySDK_ClientError":
					res = code == SMError.ErrorType.ERROR_CODE_USER_CANCELED.getValue();
					break;
				case "SurveyMonkeySDK_ServerError":
					res = code == SMError.ErrorType.ERROR_CODE_RESPONDENT_EXITED_SURVEY.getValue();
					break;
				default:
					break;
				}
			}
			return res;
		}
	}
}
