/*
 * Decides which upgrade screen, if any, to show from the persisted upgrade state and the current
 * screen status. It also supplies the validity, version-change and interval tests used by
 * ForcedUpgradeService. A forced upgrade takes priority over a forced login, which takes priority
 * over a soft upgrade.
 */
package com.galletix.appupgrade;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.welderel.ItineraryCityUtils;
import com.welderel.common.utils.StringUtils;

public class DefaultUpgradeScreenLogic implements ForcedUpgradeService.UpgradeScreenLogic
{
	@Override
	public ForcedUpgradeService.ScreenLogicResult evaluateScreenLogic(UpgradeServiceState data, Context context, String appVersion, boolean isRegistered, boolean screenPresented, ForcedUpgradeServiceResponse prevResponse)
	{
		ForcedUpgradeService.ScreenLogicResult result = new ForcedUpgradeService.ScreenLogicResult();
		// A forced upgrade applies only when the response was fetched for this same app version,
		// compared ignoring case, and has both a title and a message; it also logs out if the
		// server asks and a user is registered.
		if (data.lastResponse.shouldUpgrade && appVersion.equalsIgnoreCase(data.lastCheckedVersion) && ItineraryCityUtils.hasText(data.lastResponse.title) && ItineraryCityUtils.hasText(data.lastResponse.message))
		{
			result.configuration = ForcedUpgradeActivityConfiguration
					.buildForcedUpgradeConfiguration(data.lastResponse.title, data.lastResponse.message, context);
			result.logout = data.lastResponse.shouldLogout && isRegistered;
		} else if (data.lastResponse.shouldLogout && isRegistered)
		{
			result.configuration = ForcedUpgradeActivityConfiguration
					.buildLoginConfiguration(context.getString(R.string.forced_upgrade_registration_required), context.getString(R.string.forced_upgrade_registration_required_message), context);
			result.logout = true;
		} else if (data.lastResponse.softUpgrade && (data.lastResponse.latestVersion != null && !data.lastResponse.latestVersion.equalsIgnoreCase(data.lastDismissedVersion)))
		{
			result.configuration = ForcedUpgradeActivityConfiguration.buildForcedUpgradeConfiguration(data.lastResponse.title, data.lastResponse.message, context);
			result.configuration.showNotNow = true;
			result.configuration.isModal = false;
			result.configuration.installationUrl = data.lastResponse.installationURL;
		}

		if (result.configuration == null)
		{
			if (screenPresented)
			{
				result.resultType = ForcedUpgradeService.ForceUpgradeScreenLogicResultType.dismissExistingScreen;
			}
		} else if (!screenPresented || (prevResponse != null && data.lastResponse.shouldUpgrade != prevResponse.shouldUpgrade))
		{
			result.resultType = ForcedUpgradeService.ForceUpgradeScreenLogicResultType.presentUpgradeScreen;
		}
		return result;
	}

	@Override
	public boolean isValidResponse(ForcedUpgradeServiceResponse response)
	{
		return response != null && StringUtils.isNotBlank(response.title);
	}

	@Override
	public boolean isVersionChanged(String currentVersion, String lastCheckedVersion)
	{
		// A blank stored version, as on first run, does not count as a change.
		return StringUtils.isNotBlank(lastCheckedVersion) && StringUtils.isNotBlank(currentVersion) && !lastCheckedVersion.equalsIgnoreCase(currentVersion);
	}

	@Override
	public boolean isIntervalElapsed(long lastUpdateTime, long currentTime, long checkInterval)
	{
		// The absolute difference also treats a clock set back by more than the interval as
		// elapsed; with a 300000 ms interval, a last time of 0 and a current time of 300001 count
		// as elapsed.
		return Math.abs(currentTime - lastUpdateTime) > checkInterval;
	}
}
