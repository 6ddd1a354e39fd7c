/*
 * Collects device, app, locale and user identifiers into a ForceUpgradeRequestModel and POSTs it
 * to the upgrade-required URL through the injected RequestExecutor, asking for a
 * ForcedUpgradeServiceResponse. The result or failure goes straight to the caller's callback,
 * which ForcedUpgradeService uses to dispatch into handleResponse.
 */
package com.galletix.appupgrade;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.network.OkRequestExecutor;
import com.utils.common.utils.network.ResponseCallback;
import com.utils.common.utils.network.RequestExecutor;
import com.welderel.common.utils.StringUtils;

public class ServerUpgradeFetcher implements ForcedUpgradeService.UpgradeFetcher
{
	/**
	 * Injected; ForcedUpgradeService.getInstance supplies an OkRequestExecutor.
	 */
	private RequestExecutor client;

	public ServerUpgradeFetcher(RequestExecutor requestExecutor)
	{
		client = requestExecutor;
	}

	@Override
	public void fetchUpgradeInfo(ResponseCallback responseCallback, Context context)
	{
		SettingsManager settingsManager = SettingsManager.getInstance(context);

		ForceUpgradeRequestModel requestModel = new ForceUpgradeRequestModel();
		requestModel.osVersion = settingsManager.getOsVersion();
		requestModel.appVersion = settingsManager.getAppVersion();
		requestModel.locale = LocaleUtils.getShortLocaleStringForServer(context);
		requestModel.deviceId = settingsManager.getDeviceId();
		// An empty or missing external GUID is sent as an empty string.
		requestModel.travelerGuid = StringUtils.isNotEmpty(settingsManager.getExternalGuid()) ? settingsManager.getExternalGuid() : "";
		requestModel.globalTarget = context.getString(R.string.project_globalTarget);

		String requestPath =  ServerEnvironments.getInstance().getUpgradeRequiredUrl();

		OkRequestExecutor.RequestParams requestParams = new OkRequestExecutor.RequestParams(requestPath, HappyDownloadHelper.RequestMethod.POST, null, requestModel);
		client.execute(ForcedUpgradeServiceResponse.class, requestParams, responseCallback);
	}
}
