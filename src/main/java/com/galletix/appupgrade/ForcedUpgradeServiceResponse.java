/*
 * Holds the server's upgrade decision and is persisted inside UpgradeServiceState;
 * ServerUpgradeFetcher names this class as the response type. A blank title makes the whole reply
 * invalid for ForcedUpgradeService.
 */
package com.galletix.appupgrade;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ForcedUpgradeServiceResponse implements KeepPersistable
{
	/**
	 * shouldUpgrade leads to the modal store screen, while softUpgrade with latestVersion offers a
	 * screen that can be dismissed.
	 */
	public boolean shouldUpgrade;
	public boolean shouldLogout;
	public String title;
	public String message;
	public boolean softUpgrade;
	public String latestVersion;
	public String installationURL;

	@Override
	public void externalize(DataOutput out) throws IOException
	{
		// The field order, with booleans and strings interleaved, must stay identical in
		// internalize, or stored state reads back shifted.
		out.writeBoolean(shouldUpgrade);
		out.writeBoolean(shouldLogout);
		DataStreams.writeCharSequence(out, title);
		DataStreams.writeCharSequence(out, message);
		out.writeBoolean(softUpgrade);
		DataStreams.writeCharSequence(out, latestVersion);
		DataStreams.writeCharSequence(out, installationURL);
	}

	@Override
	public void internalize(DataInput in) throws IOException
	{
		shouldUpgrade = in.readBoolean();
		shouldLogout = in.readBoolean();
		title = DataStreams.readNullableString(in);
		message = DataStreams.readNullableString(in);
		softUpgrade = in.readBoolean();
		latestVersion = DataStreams.readNullableString(in);
		installationURL = DataStreams.readNullableString(in);
	}
}
