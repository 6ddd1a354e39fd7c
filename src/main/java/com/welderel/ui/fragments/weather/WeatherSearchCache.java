/*
 * Deletes the stored "weather_searches" file through one shared CacheCleaner. Deletion runs while
 * holding that cleaner's lock object, so clears cannot overlap, and any exception is caught and
 * logged as a warning.
 */
package com.welderel.ui.fragments.weather;

import android.content.Context;

import com.utils.common.utils.AppFile;
import com.utils.common.utils.log.AppLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public abstract class WeatherSearchCache
{
	private static final String		LOG_TAG	= "a";

	private static final CacheCleaner cache	= new CacheCleaner();

	public static void clearSearchData(Context context)
	{
		cache.clear(context);
	}

	static final class CacheCleaner
	{
		private final AtomicReference lock	= new AtomicReference();

		public void clear(Context context)
		{
			try
			{
				AppFile file = new AppFile(context, "weather_searches");
				File f = file.getFile();
				synchronized (lock)
				{
					// A failed delete is logged only if the file still exists, so a missing file
					// counts as cleared.
					if (!f.delete() && f.exists())
					{
						AppLog.warn(LOG_TAG, "Failed to delete search data");
					}
				}
			}
			catch (Exception e)
			{
				if (AppLog.isWarnEnabled())
				{
					AppLog.warnWithThrowable(LOG_TAG, "Unexpected error while deleting search data: " + e.getMessage(), e);
				}
			}
		}
	}
}
