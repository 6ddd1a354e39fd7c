/*
 * Reports app activity to the server at most once every five minutes for a logged-in user. A
 * caller-supplied TimestampStore acts as the throttle clock. updateActiveUsers stamps the current
 * time before starting the upload through the shared ActiveUsersUploader, and on an error it
 * rewinds the stamp so the next call is due again.
 */
package com.galletix.activeusers;

import com.galletix.model.TimestampStore;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.interfaces.ResponseCallback;
import com.utils.common.utils.log.AppLog;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ActiveUsersService
{
	private static volatile ActiveUsersService instance;
	private ActiveUsersUploader uploader;
	private static final String TAG = "b";

	ActiveUsersService(ActiveUsersUploader uploader)
	{
		this.uploader = uploader;
	}

	/**
	 * Lazily creates the one instance with double-checked locking; the volatile field keeps
	 * another thread from seeing a partly built instance.
	 */
	public static ActiveUsersService getInstance()
	{
		if (instance == null)
		{
			synchronized (ActiveUsersService.class)
			{
				if (instance == null)
				{
					instance = new ActiveUsersService(new ActiveUsersUploader());
				}
			}
		}

		return instance;
	}

	/**
	 * The test is strictly greater, so a call exactly 300000 ms after the stored time is not yet
	 * due; a stored 0 makes the first call due.
	 */
	private boolean isUploadDue(TimestampStore timestampStore)
	{
		long lastCheckedTimestamp = timestampStore.getTimestamp();
		long nowTimestamp = System.currentTimeMillis();

		// an upload is due once 5 minutes have passed since the last one
		boolean uploadDue = nowTimestamp > lastCheckedTimestamp + 300000L;

		return uploadDue;
	}

	public void updateActiveUsers(TimestampStore timestampStore, boolean isUserLoggedIn)
	{
		if (isUserLoggedIn && isUploadDue(timestampStore))
		{
			// Stamping before the request starts keeps repeated calls within the next five minutes
			// from starting a second upload while this one is pending.
			timestampStore.setTimestamp(System.currentTimeMillis());
			uploader.upload(new ResponseCallback()
			{
				@Override
				public void onResponse(Response response)
				{
					if (AppLog.isLoggingEnabled())
						AppLog.info(TAG, "@@ ActiveUsersServiceResponse - onValidResponse");
				}

				@Override
				public void onError(Throwable error, HappyBaseError errorType, String errorString, ResponseBody body)
				{
					if (AppLog.isLoggingEnabled())
						AppLog.info(TAG, "@@ ActiveUsersServiceResponse - onError: " + errorString);
					// Rewinding by the full window makes the next check pass: a stored t−300000
					// plus 300000 equals t, and any later current time exceeds it.
					timestampStore.setTimestamp(System.currentTimeMillis() - 300000L);
				}
			});
		}
	}
}
