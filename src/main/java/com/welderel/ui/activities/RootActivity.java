/*
 * Base for root-level screens. When the app comes back from the background, it restarts HOME with
 * CLEAR_TOP and finishes itself. On post-resume it notifies the main variant's lifecycle before
 * the base handling runs.
 */
package com.welderel.ui.activities;

import android.content.Intent;

import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.mixpanel.ThirdPartyReportable;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.NavigationHelper;
import com.welderel.utils.variant.variants.messaging.IInAppMessagingParent;

public abstract class RootActivity extends BaseActivity implements ThirdPartyReportable, IInAppMessagingParent {

	@Override
    protected void actOnBackFromBackground() {
		super.actOnBackFromBackground();
        NavigationHelper.startScreen(this, "HOME", Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
        // Finishing drops this screen, so HOME remains rather than a stale root screen.
        finish();
	}

    @Override
    protected void handleOnPostResume() {
        // The variant hook runs before super, so it sees the activity before the base post-resume
        // handling.
        MainVariantProvider.getMainVariant().getLifecycle(this).onRootActivityPostResume(this);
        super.handleOnPostResume();
    }
}
