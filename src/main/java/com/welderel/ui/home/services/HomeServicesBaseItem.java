/*
 * Shared base for drawer item sources that need a refresh when their support flags change.
 * Subclasses store the flags in these fields when they build their list. canRefresh then combines
 * the inherited loaded flag with the subclass's hasChanged check.
 */
package com.welderel.ui.home.services;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.home.services.ItemSource;

public abstract class HomeServicesBaseItem extends ItemSource
{

	protected boolean clickToCallEnabled = false;
	protected boolean helpAndSupportEnabled = false;

	public HomeServicesBaseItem()
	{
		super(R.id.home_screen_drawer);
	}

	private static boolean hasSupportAccess(SettingsManager settings)
	{
		return settings.isCorporateTravelAgentUsed();
	}

	private static boolean hasCallAccess(SettingsManager settings)
	{
		return settings.isIsosEnabled();
	}

	@Override
	protected boolean canRefresh(Context context)
	{
		// Refreshes before the first stored query, and afterwards only when hasChanged sees a flag
		// differ from the stored one.
		return !loaded || hasChanged(context);
	}

	protected abstract boolean hasChanged(Context context);

	protected boolean isSupportAvailable(Context context)
	{
		SettingsManager settings = SettingsManager.getInstance(context);
		// Contact support is available when a corporate travel agent is used or isos is enabled.
		return hasSupportAccess(settings) || hasCallAccess(settings);
	}

	protected boolean isHelpAndSupportSupported(Context context)
	{
		return MainVariantProvider.getMainVariant().getClientConfigVariant().supportsHelpAndSupport(context);
	}
}
