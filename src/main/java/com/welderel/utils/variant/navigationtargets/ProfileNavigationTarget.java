/*
 * Opens the shared web view screen as the external profile tool. It builds a new Bundle on every
 * call with a blank start URL, the localized profile title and JavaScript enabled, and marks a
 * reference ID as required. It then starts the screen in a new task and turns off the transition
 * animation.
 */
package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.utils.common.utils.log.AppLog;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.NavigationOperator;

public class ProfileNavigationTarget implements NavigationOperator {
    private static final String TAG = "c";

    @Override
    public void navigate(Context context) {

        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ navigate to Yeego");
        }
        ModelsHub.getInstance().getSharedData();
        String iTriEndPathProfile = "about:blank";
        String title = context.getResources().getString(R.string.portrait_profile);

        Bundle bundle = new Bundle();
        bundle.putString("URL", iTriEndPathProfile);
        bundle.putString("actionbar_title_key", title);
        bundle.putInt("com.galletix.cwttogo.FRAGMENT_WEBVIEW_TYPE_KEY", 5);
        bundle.putBoolean("EXTRA_SHOULD_SUPPORT_JS", true);
        bundle.putString("EXTERNAL_TOOL_TYPE_KEY", "EXTERNAL_TOOL_PROFILE");
        // This argument set has the same shape as the one ExternalBookingToolNavigationTarget
        // builds, but with the profile tool type and title, and it never adds the OBT close flag.
        bundle.putBoolean("REQUIRES_REF_ID", true);

        NavigationHelper.startScreen(context, "NAV_WEB_VIEW", Intent.FLAG_ACTIVITY_NEW_TASK, bundle);
        NavigationHelper.disableActivityTransition(context);
    }
}
