/*
 * Logger factory that ignores the class name it gets and returns the shared DefaultLogger.DEFAULT
 * every time.
 */
package com.welderel.utils;

import com.galletix.utils.Logger;
import com.galletix.utils.LoggerFactory;
import com.utils.common.utils.download.LoadedInRuntime;

public final class WrappingLoggerFactory implements LoggerFactory, LoadedInRuntime
{
	@Override
	public Logger getJavaLogger(String clazz)
	{
		return DefaultLogger.DEFAULT;
	}
}
