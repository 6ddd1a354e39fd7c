/*
 * Routes the forced-upgrade flow between screens. It shows the upgrade activity with its
 * configuration, leaves it for onboarding or home, and opens an installation or store link. Each
 * of the three screen switches starts a new task and clears the old one, so Back cannot return to
 * the screen that was left.
 */
package com.galletix.appupgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.NavigationHelper;
import com.welderel.utils.AppStoreHelper;

public class ForcedUpgradeNavigator implements ForcedUpgradeService.UpgradeScreenPresenter {
    @Override
    public void hideScreen() {
        NavigationHelper.startScreenInNewTaskWithExtras("ONBOARDING", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
    }

    @Override
    public void showScreen(ForcedUpgradeActivityConfiguration activityConfiguration, Context context) {
        Intent intent = new Intent(context, ForcedUpgradeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The configuration travels as an externalizable extra, and whoever reads it must use this
        // same key string.
        ExtrasHelper.putExternalizable(intent, "FORCE_UPGRADE_ACTIVITY_CONFIGURATION", activityConfiguration);
        context.startActivity(intent);
    }

    @Override
    public void closeScreen() {
        NavigationHelper.startScreenInNewTaskWithExtras("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
    }

    @Override
    public void openInstallationUrl(String installationUrl, Context context) {
        // A null or blank installation URL falls back to the default store URL for this context,
        // so an empty value in the configuration still opens a store page.
        String url = StringUtils.isNotBlank(installationUrl) ? installationUrl : AppStoreHelper.getDefaultStoreUrl(context);

        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(url));

        // startActivity throws when no app can handle the VIEW intent. The failure is only logged
        // as a warning, so the caller gets no error signal.
        try {
            context.startActivity(marketIntent);
        } catch (Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warn("com.galletix", "Failed to start market activity for URI: " + url + ", " + e);
            }
        }
    }
}
