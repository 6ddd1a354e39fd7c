/*
 * Runs one reverse geocoding lookup and reports its outcome to a GeoCodingCallback. reverseGeocode
 * builds the request, attaches a GeocodeHandler and starts the download on a pool. The handler
 * turns download events into callback calls. Its notified flag keeps onFinish from adding a
 * failure after a success or an error has already been reported.
 */
package com.galletix.request;

import android.content.Context;

import com.galletix.request.prototype.LiResponse;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.welderel.geocoding.GeoCodingCallback;

public class ReverseGeocoder
{
	/**
	 * Holds the handler of the latest lookup; it is cleared when starting the download throws.
	 */
	private GeocodeHandler handler;

	/**
	 * @param context  a {@link Context}
	 * @param lat      latitude of location
	 * @param lng      longitude of location
	 * @param maxItems maximum geocode items expected
	 * @param listener to notify
	 */
	public void reverseGeocode(Context context, double lat, double lng, int maxItems, GeoCodingCallback listener)
	{
		ReverseGeocodeRequest request = new ReverseGeocodeRequest(context, true);
		request.setLatitude(lat);
		request.setLongitude(lng);
		request.setMaxResults(maxItems);
		GeocodeHandler handler = new GeocodeHandler();
		RequestConfig config = request.createRequest();
		RequestDownload.RequestTask download = new RequestDownload.RequestTask(config, handler);
		// Download and listener are attached before the task starts, so callbacks fired from the
		// pool find them set.
		handler.setDownload(download);
		handler.setListener(listener);
		this.handler = handler;
		try
		{
			download.executeOnPool();
		}
		catch (Exception exception)
		{
			this.handler = null;
			listener.onFailure();
		}
	}

	private class GeocodeHandler implements RequestListener
	{
		private RequestDownload.RequestTask download;
		private GeoCodingCallback listener;
		private boolean notified;

		public GeocodeHandler()
		{
		}

		@Override
		public void onFinish(DownloadFuture future)
		{
			// A finish with no earlier success or error is reported as a failure.
			if (!notified)
			{
				listener.onFailure();
			}
		}

		@Override
		public void onStart(DownloadFuture future)
		{
		}

		@Override
		public void onSuccess(DownloadFuture future, Object result)
		{
			// The result is cast to LiResponse, so the download must be configured with a parser
			// that produces that type.
			this.handleResponse(future, (LiResponse) result);
		}

		public void handleResponse(DownloadFuture future, LiResponse result)
		{
			this.notified = true;
			this.listener.onComplete(result);
		}

		/**
		 * Sets the listener to notify on reverse geocoding result.
		 */
		public void setListener(GeoCodingCallback listener)
		{
			this.listener = listener;
		}

		/**
		 * Sets the download controller.
		 */
		public void setDownload(RequestDownload.RequestTask download)
		{
			this.download = download;
		}

		@Override
		public void onError(DownloadFuture future, Throwable exception, int httpStatus, DownloadCallbackErrors.DownloadError type)
		{
			String message = exception.getMessage();
			if (message == null)
			{
				// Without an exception message, the HTTP status becomes the text; for example,
				// status 404 gives "404".
				message = String.valueOf(httpStatus);
			}
			this.notified = true;
			this.listener.onError(message);
		}
	}
}
