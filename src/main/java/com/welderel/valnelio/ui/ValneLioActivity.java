/*
 * Onboarding screen that, when its flow completes, clears the stop-services setting and opens the
 * HOME screen in a new task with start-up extras. It then finishes itself. It names itself to
 * reporting with the login module and its own view.
 */
package com.welderel.valnelio.ui;

import android.content.Intent;
import android.os.Bundle;

import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.NavigationHelper;

import valnelio.ui.ValneLioRootActivity;

public class ValneLioActivity extends ValneLioRootActivity {

    @Override
    public void onFlowComplete(boolean firstEncounter) {
        // The setting is cleared before navigation, so the HOME screen sees services allowed when
        // it acts on INITIATE_SERVICES.
        SettingsManager.getInstance(this).clearStopServices(true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("INITIATE_SERVICES", true);
        bundle.putBoolean("EXTRA_FIRST_ENCOUNTER", firstEncounter);
        // NEW_TASK with CLEAR_TASK replaces the existing task, so back navigation cannot return to
        // this flow.
        NavigationHelper.startScreenInNewTaskWithExtras("HOME", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, bundle);
        finish();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.login.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.valneLio.toString();
    }
}
