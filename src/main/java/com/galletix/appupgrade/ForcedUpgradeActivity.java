/*
 * Hosts ForceUpgradeFragment in a portrait-locked layout without a toolbar, passing it the
 * configuration from the launching intent. Back presses close the screen only when it is non-modal
 * or offers Not Now. Each resume re-enters ForcedUpgradeService, so the shown screen is evaluated
 * again.
 */
package com.galletix.appupgrade;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.fragments.RootFragment;

public class ForcedUpgradeActivity extends RootActivity
{
	ForcedUpgradeActivityConfiguration configuration;

	@Override
	public String getBIModuleName()
	{
		return ReportingConstants.modules.login.toString();
	}

	@Override
	public String getBIViewName()
	{
		return ReportingConstants.views.forcedUpgrade.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_single_pane_no_toolbar);

		addContentFragment();
	}

	@Override
	protected boolean disableSessionExpirationInThisActivity()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// A modal forced-upgrade screen without Not Now ignores back presses. Otherwise the
		// dismissal is reported before finishing, so the service clears screenPresented and
		// records a dismissed soft-upgrade version.
		if (configuration.isModal == false || configuration.showNotNow == true)
		{
			ForcedUpgradeService.getInstance().onUpgradeDismissed(this);
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		ForcedUpgradeService forcedUpgradeService = ForcedUpgradeService.getInstance();

		forcedUpgradeService.onAppEnter(this, MainVariantProvider.getMainVariant());
	}

	protected void addContentFragment()
	{
		Bundle extrasForFragment = new Bundle();
		// Kept in the field because onBackPressed reads isModal and showNotNow from it.
		configuration = (ForcedUpgradeActivityConfiguration) ExtrasHelper
				.getObject(getIntent(), "FORCE_UPGRADE_ACTIVITY_CONFIGURATION",
						ForcedUpgradeActivityConfiguration.class);
		// The fragment reads its configuration from this bundle under the same key.
		ExtrasHelper.getExternalizable(extrasForFragment, "FORCE_UPGRADE_ACTIVITY_CONFIGURATION",
				configuration);

		RootFragment fragment = ForceUpgradeFragment.newInstance(extrasForFragment);

		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragment.getTagName()).commit();
	}
}
