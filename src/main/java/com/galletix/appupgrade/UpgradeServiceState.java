/*
 * Persisted record of the last upgrade check: when it ran, for which app version, what the server
 * said, and which soft-upgrade version the user dismissed. ForcedUpgradeService reads and rewrites
 * it around every check.
 */
package com.galletix.appupgrade;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UpgradeServiceState implements KeepPersistable
{
	public long lastUpdateTime;
	public String lastCheckedVersion;
	public ForcedUpgradeServiceResponse lastResponse;
	public String lastDismissedVersion;

	public UpgradeServiceState(long lastUpdateTime, String lastCheckedVersion, ForcedUpgradeServiceResponse lastResponse, String lastDismissedVersion)
	{
		this.lastUpdateTime = lastUpdateTime;
		this.lastCheckedVersion = lastCheckedVersion;
		this.lastResponse = lastResponse;
		this.lastDismissedVersion = lastDismissedVersion;
	}

	/**
	 * The empty response keeps lastResponse non-null with every flag false, and lastUpdateTime 0
	 * makes the first interval test pass.
	 */
	public UpgradeServiceState()
	{
		lastResponse = new ForcedUpgradeServiceResponse();
	}

	@Override
	public void externalize(DataOutput out) throws IOException
	{
		// The order must match internalize; the response is nested as its own serialized block.
		out.writeLong(lastUpdateTime);
		DataStreams.writeCharSequence(out, lastCheckedVersion);
		DataStreams.writeExternalizable(out, lastResponse);
		DataStreams.writeCharSequence(out, lastDismissedVersion);
	}

	@Override
	public void internalize(DataInput in) throws IOException
	{
		lastUpdateTime = in.readLong();
		lastCheckedVersion = DataStreams.readNullableString(in);
		lastResponse = (ForcedUpgradeServiceResponse) DataStreams.readNullableInstance(ForcedUpgradeServiceResponse.class, in);
		lastDismissedVersion = DataStreams.readNullableString(in);
	}
}
