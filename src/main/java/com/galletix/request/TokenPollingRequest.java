/*
 * Polls a sync info endpoint with a GET request and turns its plain-text reply into a
 * PollingStatus. createPollingRequest builds the URL from the current token and registers this
 * object as the reader parser, so parse runs on the response body. readProperties collects
 * name=value lines into a map, and parseStatus converts the map into a status. The token must be
 * set before createPollingRequest, since the URL is built at that moment.
 */
package com.galletix.request;

import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.ReaderParser;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.ReaderResponseHandler;
import com.utils.common.utils.download.impl.TimingResponseHandler;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.xml.impl.XmlDates;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class TokenPollingRequest implements ReaderParser
{
	/**
	 * Immutable result of one poll. The interval, server time and clock offset are null when
	 * absent or unparsable.
	 */
	public static final class PollingStatus
	{
		private final boolean tokenValid;
		private final boolean syncStatus;
		private final Integer pollingInterval;
		private final Long systemTime;
		private final Long clockOffset;

		public PollingStatus(boolean tokenValid, boolean syncStatus, Integer pollingInterval, Long systemTime, Long clockOffset)
		{
			this.tokenValid = tokenValid;
			this.syncStatus = syncStatus;
			this.pollingInterval = pollingInterval;
			this.systemTime = systemTime;
			this.clockOffset = clockOffset;
		}

		public Integer getPollingInterval()
		{
			return pollingInterval;
		}

		public Long getSystemTime()
		{
			return systemTime;
		}

		public boolean getSyncStatus()
		{
			return syncStatus;
		}

		public boolean isTokenValid()
		{
			return tokenValid;
		}
	}

	private static final String TAG = "com.galletix.request.c";
	private String token;

	/**
	 * Reads the polling status from the response properties
	 * (IsTokenValid, ItinerarySyncStatus, NextPollingInterval, SystemTime).
	 *
	 * @throws IOException if IsTokenValid is missing
	 */
	private static PollingStatus parseStatus(HashMap properties) throws IOException
	{
		// IsTokenValid is the one required property; without it the whole parse fails.
		String tokenValidStr = (String) properties.get("IsTokenValid");
		if (tokenValidStr == null)
		{
			throw new IOException("Invalid polling response, expected IsTokenValid value not found");
		}
		// parseBoolean yields true only for "true" in any letter case, so any other text counts as
		// an invalid token.
		boolean tokenValid = Boolean.parseBoolean(tokenValidStr);
		boolean syncStatus = false;
		if (tokenValid)
		{
			// Sync status is read only for a valid token; otherwise it stays false.
			syncStatus = Boolean.parseBoolean((String) properties.get("ItinerarySyncStatus"));
		}
		Integer pollingInterval = null;
		String back = (String) properties.get("NextPollingInterval");
		if (back != null)
		{
			try
			{
				pollingInterval = Integer.parseInt(back);
			}
			catch (NumberFormatException numberFormatException)
			{
				// An unparsable interval is logged and left null rather than failing the poll.
				AppLog.warn(TAG, "Faild to parse 'NextPollingInterval' value : [" + back + "], " + numberFormatException.getMessage());
			}
		}
		Long systemTime = null;
		Long clockOffset = null;
		back = (String) properties.get("SystemTime");
		if (back != null)
		{
			Date time = null;
			try
			{
				time = XmlDates.parseDate(back);
			}
			catch (Exception exception)
			{
				AppLog.warn(TAG, "Faild to parse 'SystemTime' date value : [" + back + "], " + exception.getMessage());
			}
			if (time != null)
			{
				long currentTime = time.getTime();
				systemTime = currentTime;
				// only plausible server times are used for the clock offset
				if (currentTime >= 1262304000000L)
				{
					// The offset is positive when the device clock is ahead of the server; e.g. a
					// server time of 1000 and a local time of 1500 give 500.
					clockOffset = System.currentTimeMillis() - currentTime;
				}
			}
		}
		return new PollingStatus(tokenValid, syncStatus, pollingInterval, systemTime, clockOffset);
	}

	/**
	 * Builds the get request url
	 */
	private String buildUrl()
	{
		String token = this.token;
		StringBuilder builder = new StringBuilder(ServerEnvironments.getInstance().getPollSyncInfoUrl());
		builder.append("?tokenId=");
		// A null token leaves the tokenId parameter empty.
		if (token != null)
		{
			builder.append(UrlEncoder.encode(token));
		}
		builder.append("&wmapctvm=");
		// The current time in milliseconds is appended, so each call produces a different URL.
		builder.append(System.currentTimeMillis());
		builder.append("&afid=");
		builder.append(SettingsManager.appVariant);
		return builder.toString();
	}

	/**
	 * Reads simple "var=value" lines.
	 */
	private static HashMap readProperties(BufferedReader r) throws IOException
	{
		HashMap properties = new HashMap(4);
		int count = 0;
		int limit = 1000;
		String line;
		// Each line is split at its first '=', so "a=b=c" maps "a" to "b=c". Lines with no '=', or
		// starting with it, are ignored but still counted. A repeated name keeps its last value,
		// and reading stops after 1000 lines.
		while ((line = r.readLine()) != null && count < limit)
		{
			int pos = line.indexOf('=');
			if (pos > 0)
			{
				String var = line.substring(0, pos);
				String val = line.substring(pos + 1);
				properties.put(var, val);
			}
			count++;
		}
		return properties;
	}

	public RequestConfig createPollingRequest()
	{
		// This object is the ReaderParser handed to the reader handler, so parse below processes
		// the response body; the timing handler wraps it.
		TimingResponseHandler listener = new TimingResponseHandler(new ReaderResponseHandler(this, 512));
		return DownloadRequestFactory.forUrl(buildUrl(), listener);
	}

	@Override
	public PollingStatus parse(DownloadFuture downloadFuture, BufferedReader r) throws IOException
	{
		HashMap properties = readProperties(r);
		return parseStatus(properties);
	}

	public void setToken(String token)
	{
		this.token = token;
	}
}
