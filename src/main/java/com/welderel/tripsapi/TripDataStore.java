/*
 * Deletes the stored trip files in a directory that each subclass supplies through
 * getDataDirectory, and logs a failure instead of throwing it.
 */
package com.welderel.tripsapi;

import com.utils.common.utils.log.AppLog;
import com.welderel.utils.FileStore;

public abstract class TripDataStore
{
	private static final String TAG = AppLog.getTag(TripDataStore.class);

	protected abstract String getDataDirectory();

	public void clearAllData()
	{
		if (AppLog.isLoggingEnabled())
			AppLog.info(TAG, "@@ clearAllData - deleting trips in " + getDataDirectory());

		try
		{
			FileStore.clearFiles(getDataDirectory());
		}
		catch (Exception e)
		{
			AppLog.warnWithThrowable(TAG, "Could not delete directory", e);
		}
	}
}
