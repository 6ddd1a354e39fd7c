/*
 * Supplies ForcedUpgradeService with its clock, app version, login state, timing constants, online
 * check and forced-logout routine, each taken from app-wide singletons.
 */
package com.galletix.appupgrade;

import android.content.Context;

import com.galletix.utils.AppContext;
import com.utils.common.app.LocalApplication;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.AppFile;
import com.welderel.api.ApiStubs;
import com.welderel.calsync.CalendarSyncManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultUpgradeEnvironment implements ForcedUpgradeService.UpgradeEnvironment
{
	@Override
	public long getCurrentTime()
	{
		return System.currentTimeMillis();
	}

	@Override
	public String getAppVersion(Context context)
	{
		return SettingsManager.getInstance(context).getAppVersion();
	}

	@Override
	public boolean isRegistered(Context context)
	{
		SettingsManager.getInstance(context);
		return SettingsManager.isUserLoggedIn();
	}

	/**
	 * Two minutes; ForcedUpgradeService uses it to set lastUpdateTime so that a failed or rejected
	 * check is retried after this delay instead of after the full interval.
	 */
	@Override
	public long getRetryDelay()
	{
		return 2 * 60 * 1000;
	}

	@Override
	public long getCheckInterval()
	{
		// Five minutes between successful server checks.
		return 5 * 60 * 1000;
	}

	@Override
	public void logoutAndClearData(Context context)
	{
		// The steps run in this order: the calendar receiver is unregistered, the app logs out
		// with a JSON note naming this service as initiator, and then the stored weather searches
		// file is deleted if it exists. A JSONException only prints its trace, and logout still
		// runs with whatever the object holds.
		CalendarSyncManager.getInstance().unregisterReceiver();
		LocalApplication application = (LocalApplication) context.getApplicationContext();
		// logout and clear data
		JSONObject bireferrerForLogout = new JSONObject();

		try
		{
			bireferrerForLogout.put("Logout Initiator", "Forced Upgrade Service");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		application.logout(true, bireferrerForLogout);

		// clear persist weather data
		AppFile weatherData = new AppFile(AppContext.getContext(), "weather_searches");
		File weatherFile = weatherData.getFile();

		if (weatherFile.exists())
		{
			weatherFile.delete();
		}
	}

	@Override
	public boolean isOnline()
	{
		return ApiStubs.isFeatureOn();
	}
}
