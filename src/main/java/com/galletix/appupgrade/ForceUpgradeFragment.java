/*
 * Renders one upgrade or registration screen from the ForcedUpgradeActivityConfiguration in its
 * arguments: title, message, an optional icon, an action button and an optional Not Now control.
 * The button either opens the install page through ForcedUpgradeService or triggers the host
 * activity's back handling, which decides whether the screen may close.
 */
package com.galletix.appupgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.ui.fragments.RootFragment;

import java.util.HashMap;

public class ForceUpgradeFragment extends RootFragment
{
	ForcedUpgradeActivityConfiguration configuration;

	public static ForceUpgradeFragment newInstance(Bundle arguments)
	{
		ForceUpgradeFragment fragment = new ForceUpgradeFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.forced_upgrade_fragment_layout;
	}

	@Override
	public String getTrackingScreenName()
	{
		// configuration is null until initViews runs, so before then tracking falls back to the
		// update-screen name.
		if (configuration != null && configuration.actionType == ForcedUpgradeActivityConfiguration.ACTION_CLOSE)
		{
			return "Force Registration Screen Displayed";
		} else
		{
			return "Force Update Screen Displayed";
		}
	}

	@Override
	public String getScreenName()
	{
		if (configuration != null && configuration.actionType == ForcedUpgradeActivityConfiguration.ACTION_CLOSE)
		{
			return "Force Registration Screen";
		} else
		{
			return "Force Update Screen";
		}
	}

	@Override
	protected int getOptionsMenuId()
	{
		return 0;
	}

	@Override
	protected void setupViews()
	{
	}

	@Override
	protected void initViews(View v)
	{
		// The arguments must hold the configuration under the same key ForcedUpgradeActivity reads
		// from its intent.
		configuration = (ForcedUpgradeActivityConfiguration) ExtrasHelper
				.getObject(getArguments(), "FORCE_UPGRADE_ACTIVITY_CONFIGURATION",
						ForcedUpgradeActivityConfiguration.class);

		TextView titleTXT = v.findViewById(R.id.forced_upgrade_title);
		titleTXT.setText(configuration.titleString);

		TextView messageTXT = v.findViewById(R.id.forced_upgrade_message);
		messageTXT.setText(configuration.messageString);

		// Zero means no icon, and the layout's image is left as it is; both builder methods set a
		// non-zero icon.
		if (configuration.iconResource != 0)
		{
			ImageView image = v.findViewById(R.id.forced_upgrade_screen_image);
			image.setImageDrawable(getResources().getDrawable(configuration.iconResource));
		}

		Button button = v.findViewById(R.id.forced_upgrade_btn);
		button.setText(configuration.buttonString);

		com.appdynamics.eumagent.runtime.c.B(button, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Any other actionType does nothing on click.
				switch (configuration.actionType)
				{
					case ForcedUpgradeActivityConfiguration.ACTION_GO_TO_STORE:
						trackEvent3("Force Update\u00a0Button Click", new HashMap<String, String>());
						// The store link comes from the last saved server response, not from
						// configuration.installationUrl.
						openStore();
						break;

					case ForcedUpgradeActivityConfiguration.ACTION_CLOSE:
						trackEvent3("Force Registration Button Click", new HashMap<String, String>());
						// The back press goes through ForcedUpgradeActivity.onBackPressed, which
						// closes only a non-modal or Not Now screen; the login configuration is
						// non-modal, so it closes.
						getActivity().onBackPressed();
				}
			}
		});

		View notNow = v.findViewById(R.id.forced_upgrade_not_now);
		// Only the soft-upgrade path sets showNotNow; otherwise the control keeps its layout
		// visibility.
		if (configuration.showNotNow)
		{
			notNow.setVisibility(View.VISIBLE);
			com.appdynamics.eumagent.runtime.c.B(notNow, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					navigateBack();
				}
			});
		}
	}

	private void openStore()
	{
		ForcedUpgradeService.getInstance().openInstallationPage(getActivity());
	}
}
