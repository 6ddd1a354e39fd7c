/*
 * Registers the device for push notifications with the server's device metadata endpoint. register
 * builds a PushRegisterRequest from SettingsManager values, the app's brand name, the push token
 * and the platform. It sends this as an authenticated JSON request on a pool and reports back
 * through RegisterCallback: onStart when the download starts, onSuccess only when the response
 * carries a message, and onFailure on a transport error or a response without a message.
 */
package com.welderel.push.register;

import com.galletix.utils.AppConfig;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.JsonRequest;
import com.utils.common.request.AbstractJsonRequest;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.StartListener;

public abstract class PushRegistrar {
    private static PushRegisterRequest buildRequest(SettingsManager aSettings, final String aToken, final String aBrand, final String aPlatform)
	{
		// Argument order matters because newRequest takes nine positional strings. The external
		// guid becomes travelerGuid, while the device model and affiliate code land in deviceType
		// and agentName.
		return newRequest(
				aSettings.getTopGuid(),
				aSettings.getSubGuid(),
				aSettings.getExternalGuid(),
				aSettings.getDeviceId(),
				aBrand,
				aPlatform,
				aToken,
				aSettings.getDeviceModel(),
				aSettings.getAffiliateCode());
	}

	private static PushRegisterRequest newRequest(
			final String aTopGuid,
			final String aSubGuid,
			final String aExternalGuid,
			final String aDeviceId,
            final String aBrand,
			final String aPlatform,
			final String aToken,
			final String aDeviceModel,
			final String aAffiliateCode)
    {
        PushRegisterRequest.PushRegisterRequestIdentity aIdentity = new PushRegisterRequest.PushRegisterRequestIdentity(aTopGuid, aSubGuid, aExternalGuid);
        PushRegisterRequest.PushRegisterRequestDeviceMetadata aDeviceMetadata = new PushRegisterRequest
                .PushRegisterRequestDeviceMetadata(aDeviceId, aBrand, aPlatform, aToken, aDeviceModel, aAffiliateCode);
        return new PushRegisterRequest(aIdentity, aDeviceMetadata);
    }

	public static RequestDownload.RequestTask register(SettingsManager aSettings,
									   final String aToken,
                                       final String aPlatform,
									   final RegisterCallback aCallback)
	{
		final PushRegisterRequest aRequest = buildRequest(aSettings, aToken, AppConfig.getBrandName(), aPlatform);
		// The JsonRequest is told to parse the reply into PushRegisterResponse, which is the type
		// onSuccess casts aResult to.
		final AbstractJsonRequest aJsonRequest = new JsonRequest(PushRegisterResponse.class, true);
        aJsonRequest.setAddAuthHeader(true);
        aJsonRequest.setBaseUrl(ServerEnvironments.getInstance().getDeviceMetadataUrl());
        aJsonRequest.setPayload(aRequest);

		final RequestConfig aTask = aJsonRequest.createRequest();

		final RequestDownload.RequestTask aRequestTask = new RequestDownload.RequestTask(aTask, new RequestListener()
		{
			@Override
			public void onError(final DownloadFuture aCaller,
								final Throwable aError,
								final int aHttpResponseCode,
								final DownloadCallbackErrors.DownloadError aErrorType)
			{
				// The error type is dropped here; callers see only the throwable and the HTTP
				// code.
				aCallback.onFailure(aCaller, aError, aHttpResponseCode);
			}

			// Completion is reported to the callback only through onSuccess or onFailure.
			@Override
			public void onFinish(DownloadFuture aCaller)
			{
			}

			@Override
			public void onStart(DownloadFuture aCaller)
			{
				aCallback.onStart(aCaller);
			}

			@Override
			public void onSuccess(DownloadFuture aCaller, final Object aResult)
			{
                handleResponse(aCaller, (PushRegisterResponse) aResult);
			}


            public void handleResponse(DownloadFuture aCaller, PushRegisterResponse aResult) {
                // A response without a message counts as a failure with no throwable and code -1,
                // so callers can tell it from a transport error by the null error.
                if (aResult != null && aResult.message != null) {
                    aCallback.onSuccess(aCaller, aResult);
                } else {
                    aCallback.onFailure(aCaller, null, -1);
                }
            }
        });

		// The task is started before it is returned, so callers get a task that is already
		// running.
		aRequestTask.executeOnPool();

		return aRequestTask;
	}

	public interface RegisterCallback extends StartListener
	{
		/**
		 * aError is null and aHttpResponseCode is -1 when the server answered but without a
		 * message.
		 */
		void onFailure(final DownloadFuture aCaller, final Throwable aError, int aHttpResponseCode);
		void onSuccess(final DownloadFuture aCaller, final Object aResult);
	}
}
