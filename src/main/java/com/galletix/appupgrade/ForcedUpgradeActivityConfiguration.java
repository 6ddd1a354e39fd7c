/*
 * Describes one upgrade screen and is passed between components in serialized form. One builder
 * gives the forced-upgrade setup, modal with a store button. The other gives the registration
 * setup, non-modal with a close button. Soft upgrades start from the forced setup and relax it.
 * externalize and internalize handle the fields in one fixed order.
 */
package com.galletix.appupgrade;

import android.content.Context;

import androidx.annotation.Keep;

import com.galletix.cwttogo.R;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ForcedUpgradeActivityConfiguration implements KeepPersistable
{
	/**
	 * actionType values: ACTION_CLOSE runs back handling, and ACTION_GO_TO_STORE opens the install
	 * page.
	 */
	public static final int ACTION_CLOSE = 1;
	public static final int ACTION_GO_TO_STORE = 2;

	public String titleString;
	public String messageString;
	public String buttonString;
	public boolean isModal;
	public int iconResource;
	public int actionType;
	public boolean showNotNow;
	public String installationUrl;

	/**
	 * Kept from code shrinking so the class can be created from its class reference, which the
	 * extras helpers are given.
	 */
	@Keep
	public ForcedUpgradeActivityConfiguration()
	{
	}

	public static ForcedUpgradeActivityConfiguration buildForcedUpgradeConfiguration(String title, String body, Context context)
	{
		ForcedUpgradeActivityConfiguration configuration = new ForcedUpgradeActivityConfiguration();
		configuration.titleString = title;
		configuration.messageString = body;
		configuration.buttonString = context.getString(R.string.forced_upgrade_update_your_app);
		configuration.iconResource = R.drawable.forced_upgrade_screen_state_icon;
		configuration.isModal = true;
		configuration.actionType = ForcedUpgradeActivityConfiguration.ACTION_GO_TO_STORE;

		return configuration;
	}

	public static ForcedUpgradeActivityConfiguration buildLoginConfiguration(String title, String body, Context context)
	{
		ForcedUpgradeActivityConfiguration configuration = new ForcedUpgradeActivityConfiguration();
		configuration.titleString = title;
		configuration.messageString = body;
		configuration.buttonString = context.getString(R.string.forced_upgrade_get_started);
		configuration.iconResource = R.drawable.forced_upgrade_screen_state_register_icon;
		configuration.isModal = false;
		configuration.actionType = ForcedUpgradeActivityConfiguration.ACTION_CLOSE;

		return configuration;
	}

	@Override
	public void externalize(DataOutput out) throws IOException
	{
		// This order, with button written before message, must match internalize exactly. A new
		// field has to go at the same position on both sides, or older stored data reads into the
		// wrong fields.
		DataStreams.writeNullableString(out, titleString);
		DataStreams.writeNullableString(out, buttonString);
		DataStreams.writeNullableString(out, messageString);
		out.writeBoolean(isModal);
		out.writeInt(iconResource);
		out.writeInt(actionType);
		out.writeBoolean(showNotNow);
		DataStreams.writeNullableString(out, installationUrl);
	}

	@Override
	public void internalize(DataInput in) throws IOException
	{
		titleString = DataStreams.readNullableString(in);
		buttonString = DataStreams.readNullableString(in);
		messageString = DataStreams.readNullableString(in);
		isModal = in.readBoolean();
		iconResource = in.readInt();
		actionType = in.readInt();
		showNotNow = in.readBoolean();
		installationUrl = DataStreams.readNullableString(in);
	}
}
