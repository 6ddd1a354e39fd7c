/*
 * Fetches trips from the trips API by POSTing a JSON request, then delivers the parsed reply to
 * one stored callback. The public methods build either a get-by-id request or a date-range search
 * request, store the callback in the listener field, and pass the request to doDownloadTripData.
 * That method checks login, network and foreground state, builds the request with a parser that
 * uses custom Gson adapters, and runs it on a pool. Each path that stores a callback ends with
 * that callback getting a reply or null. Network activity for "GET_TRIPS" is announced before,
 * during and after the request.
 */
package com.welderel.tripsapi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galletix.model.ModelsHub;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.debug.ErrorMockUtils;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.tripsapi.adaptor.ActionListAdaptor;
import com.welderel.tripsapi.adaptor.BaseSegmentAdaptor;
import com.welderel.tripsapi.adaptor.LocGmtDateAdaptor;
import com.welderel.tripsapi.adaptor.TripMessageAdaptor;
import com.welderel.tripsapi.scheme.ActionsList;
import com.welderel.tripsapi.scheme.BaseSegmentsList;
import com.welderel.tripsapi.scheme.LocGmtDate;
import com.welderel.tripsapi.scheme.MessagesList;
import com.welderel.tripsapi.scheme.Trip;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import ssoauth.helpers.AuthenticationManager;

public class TripsApiDownloader
{
	private static final String TAG = "d";

	/**
	 * Shared by every request from this instance. A second call replaces it, so the reply to an
	 * earlier request goes to the newer callback.
	 */
	private TripsApiCallback listener;

	private void doDownloadTripData(Object requestObject, String requestUrl)
	{
		Context appContext = AppContext.getApplication();
		SettingsManager.getInstance(appContext);

		boolean isLoggedIn = SettingsManager.isUserLoggedIn();
		boolean isForeground = LocalApplicationBase.isInForeground();
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(appContext);

		// Fetches only when logged in, online and in the foreground. In any other state the
		// listener gets null at once.
		if (isLoggedIn && isNetworkAvailable && isForeground)
		{
			if (AppLog.isLoggingEnabled())
			{
				Gson gson = new Gson();
				String requestJson = gson.toJson(requestObject);
				AppLog.debug(TAG, "@@ TripsApiDownloader doDownloadTripData request " + requestJson);
			}

			RequestConfig config = null;

			try
			{
				// The anonymous parser decodes the body with the Gson from createGson, so the
				// registered adapters handle dates, messages, segments and actions.
				config = DownloadRequestFactory.forJsonPost(requestUrl, requestObject, new StreamBodyHandler(new StreamParser()
				{
					@Override
					public TripsApiResponse parse(DownloadFuture future, ResponseInfo responseInfo, InputStream inputStream)
					{
						BufferedReader bfReader = new BufferedReader(new InputStreamReader(inputStream));
						Gson gson = createGson();

						// Gson returns null for an empty body, and the listener then receives that
						// null as the reply.
						TripsApiResponse response = gson.fromJson(bfReader, TripsApiResponse.class);

						if (AppLog.isLoggingEnabled() && response != null && response.data != null)
						{
							for (ArrayList<Trip> tripsList : response.data.values())
								for (Object obj : tripsList)
									AppLog.info(TAG, "@@ TripsApiResponse - readResponse " + obj);
						}

						return response;
					}
				}), null);
				config.setAcceptAllStatuses(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Read once before the request runs, so the error report shows the token's state at
			// send time rather than at reply time.
			final boolean tokenAboutToExpire = AuthenticationManager.getInstance().isTokenExpiringWithin(1L);

			RequestDownload.RequestTask task = new RequestDownload.RequestTask(config, new RequestListener()
			{
				@Override
				public void onStart(DownloadFuture future)
				{
				}

				@Override
				public void onSuccess(DownloadFuture future, Object response)
				{
					onValidResult(future, (TripsApiResponse) response);
				}

				public void onValidResult(DownloadFuture future, TripsApiResponse response)
				{
					Map<String, Object> map;
					int statusCode = 200;

					if (AppLog.isLoggingEnabled())
						AppLog.info(TAG, "@@ onValidResult TripsApiDownloader response ");

					// The listener is told first, before any error reporting, so it gets the reply
					// even when the header carries an error code.
					notifyListener(response);

					// server error status codes are reported to third-party tracking
					if (response != null && response.header != null && response.header.statusCode >= 400000)
					{
						map = new HashMap<String, Object>();
						map.put("Error name", response.header.statusMessage);
						map.put("Error code", response.header.statusCode);
						map.put("Error is token expired", tokenAboutToExpire);
						map.put("Error has valid auth header", MainVariantProvider.getMainVariant().getAuthHeader().containsKey("Auth"));
						MainVariantProvider.getMainVariant().getThirdPartyReportingManager(AppContext.getContext()).trackMap("Trips Search Error Event", map);
					}
					ModelsHub.getInstance().announceNetworkActivity("GET_TRIPS", statusCode);
				}

				@Override
				public void onError(DownloadFuture future, Throwable error, int statusCode, DownloadCallbackErrors.DownloadError downloadError)
				{
					if (AppLog.isLoggingEnabled())
						AppLog.debug("TripsApiDownloader response", error.toString());

					// A failed request gives the listener null, the same value as a skipped fetch,
					// so callers cannot tell the two apart by the argument.
					notifyListener(null);
					ModelsHub.getInstance().announceNetworkActivity("GET_TRIPS", statusCode);
				}

				@Override
				public void onFinish(DownloadFuture future)
				{
					// Resets the announced activity to 0, pairing with the 1 announced before the
					// task starts.
					ModelsHub.getInstance().announceNetworkActivity("GET_TRIPS", 0);
				}
			});

			// Announced before execution so that the 1 comes before any status or 0 that the
			// callbacks announce.
			ModelsHub.getInstance().announceNetworkActivity("GET_TRIPS", 1);

			// The simulated error runs only when logging is enabled and the "TRIPS_API" mock flag
			// is set; otherwise the real request runs on the pool.
			if (AppLog.isLoggingEnabled() && ErrorMockUtils.isErrorMocked("TRIPS_API"))
				task.simulateError();
			else
				task.executeOnPool();
		}
		else
		{
			notifyListener(null);
		}
	}

	/**
	 * The past range ends 3 days before today and starts 10 years before that end day.
	 */
	private TripsApiRequest buildPastRangeRequest()
	{
		Calendar nowCal = DateUtils.currentCalendar();
		nowCal.add(Calendar.DATE, -3);
		Date now = nowCal.getTime();
		nowCal.add(Calendar.YEAR, -10);
		Date monthBack = nowCal.getTime();

		return buildRangeRequest(monthBack, now);
	}

	/**
	 * The future range starts 3 days before today and ends 10 years after that start. The past
	 * range ends on that same day at 23:59:59 and this range starts on it at 00:00:00, so that day
	 * falls in both ranges.
	 */
	private TripsApiRequest buildFutureRangeRequest()
	{
		Calendar nowCal = DateUtils.currentCalendar();
		nowCal.add(Calendar.DATE, -3);
		Date now = nowCal.getTime();
		nowCal.add(Calendar.YEAR, 10);
		Date monthForward = nowCal.getTime();
		return buildRangeRequest(now, monthForward);
	}

	private TripsApiRequest buildRangeRequest(Date from, Date until)
	{
		final String ISO_DATE_UTC_OFFSET = "+00:00";
		DateFormatter dateFormat = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE_PLAIN);
		TripsApiRequest trp = new TripsApiRequest();
		// Only the day part of each Date is kept. from gets T00:00:00+00:00 appended and until
		// gets T23:59:59+00:00, so both end days are covered whole.
		trp.from = String.format("%s%s", dateFormat.format(from), "T00:00:00" + ISO_DATE_UTC_OFFSET);
		trp.until = String.format("%s%s", dateFormat.format(until), "T23:59:59" + ISO_DATE_UTC_OFFSET);

		return trp;
	}

	private Gson createGson()
	{
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(LocGmtDate.class, new LocGmtDateAdaptor());
		gsonBuilder.registerTypeAdapter(MessagesList.class, new TripMessageAdaptor());
		gsonBuilder.registerTypeAdapter(BaseSegmentsList.class, new BaseSegmentAdaptor());
		gsonBuilder.registerTypeAdapter(ActionsList.class, new ActionListAdaptor());

		return gsonBuilder.create();
	}

	/**
	 * Names of the extra sections to ask for. Search requests send this list only when full is
	 * true; get requests always send it.
	 */
	private ArrayList getIncludeList()
	{
		ArrayList includeList = new ArrayList();
		includeList.add("segments");
		includeList.add("timelineDisplayItems");
		includeList.add("messages");
		return includeList;
	}

	/**
	 * The null check means a download with no stored callback just drops the reply.
	 */
	private void notifyListener(TripsApiResponse response)
	{
		if (listener != null)
			listener.onResponse(response);
	}

	public void downloadTripForUser(TripsApiCallback listener, ArrayList emails, ArrayList tripIds)
	{
		if (AppLog.isLoggingEnabled())
			AppLog.info(TAG, "@@ downloadTripForUser (full)");

		this.listener = listener;

		TripsApiGetTripRequest request = new TripsApiGetTripRequest();
		request.accountIds = emails;
		request.tripIds = tripIds;
		request.include = getIncludeList();

		doDownloadTripData(request, String.format("%s%s", ServerEnvironments.getInstance().getApiUrl(), "/trips/v3/get?"));
	}

	public void downloadTripsForUsers(TripsApiCallback listener, ArrayList emails, boolean full, boolean past)
	{
		if (AppLog.isLoggingEnabled())
			AppLog.info(TAG, "@@ downloadTripsForUsers. full=" + full + " users = " + Arrays.toString(emails.toArray()));

		// An empty account list skips the network entirely and answers the given callback with
		// null at once, without storing it.
		if (emails.size() == 0)
		{
			if (AppLog.isLoggingEnabled())
				AppLog.info(TAG, "@@ downloadTripsForUsers SKIPPING FETCH - Empty users list!");

			listener.onResponse(null);
			return;
		}

		this.listener = listener;
		// past picks the range that ends 3 days ago; otherwise it picks the range that starts 3
		// days ago.
		TripsApiRequest request = (past ? buildPastRangeRequest() : buildFutureRangeRequest());
		request.accountIds = emails;
		// Without full, an empty include list is sent rather than no list.
		request.include = (full ? getIncludeList() : new ArrayList());

		doDownloadTripData(request, String.format("%s%s", ServerEnvironments.getInstance().getApiUrl(), "/trips/v3/search?"));
	}
}
