/*
 * Request body of the upgrade-check POST, filled by ServerUpgradeFetcher; travelerGuid is empty
 * when there is no external GUID.
 */
package com.galletix.appupgrade;

import com.utils.common.utils.download.LoadedInRuntime;

public class ForceUpgradeRequestModel implements LoadedInRuntime
{
	public String osVersion;
	public String appVersion;
	public String locale;
	public String deviceId;
	public String travelerGuid;
	public String globalTarget;
}
