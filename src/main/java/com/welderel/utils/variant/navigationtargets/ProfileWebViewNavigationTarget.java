/*
 * Opens the shared web view screen for the profile with only a title, web view type 1 and
 * JavaScript enabled, then turns off the transition animation.
 */
package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.utils.log.AppLog;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.NavigationOperator;

public class ProfileWebViewNavigationTarget implements NavigationOperator {
    private static final String TAG = "k";

    @Override
    public void navigate(Context context) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ navigate to Yeego");
        }

        String title = context.getResources().getString(R.string.portrait_profile);

        Bundle bundle = new Bundle();
        bundle.putString("actionbar_title_key", title);
        // Unlike ProfileNavigationTarget, this Bundle has no URL, tool type or reference-ID flag,
        // and its type is 1 rather than 5.
        bundle.putInt("com.galletix.cwttogo.FRAGMENT_WEBVIEW_TYPE_KEY", 1);
        bundle.putBoolean("EXTRA_SHOULD_SUPPORT_JS", true);

        NavigationHelper.startScreen(context, "NAV_WEB_VIEW", Intent.FLAG_ACTIVITY_NEW_TASK, bundle);
        NavigationHelper.disableActivityTransition(context);
    }
}
