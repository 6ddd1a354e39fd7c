/*
 * A settings preference that opens the app's installation page when tapped; its four constructors
 * only forward to SettingsPreference.
 */
package com.welderel.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.galletix.appupgrade.ForcedUpgradeService;
import com.welderel.ui.SettingsPreference;

public class UpgradeAppSettingsPreference extends SettingsPreference
{
	public UpgradeAppSettingsPreference(Context context)
	{
		super(context);
	}

	public UpgradeAppSettingsPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public UpgradeAppSettingsPreference(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public UpgradeAppSettingsPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onClick()
	{
		// The base click handling runs first, then the ForcedUpgradeService singleton opens the
		// page with this preference's Context.
		super.onClick();
		ForcedUpgradeService.getInstance().openInstallationPage(getContext());
	}
}
