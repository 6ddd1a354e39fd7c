/*
 * Fetches flight status for one airline flight on a given day and hands the parsed Flight objects
 * to a FlightStatusListener. A caller builds the address with buildStatusUrl and passes it to
 * requestStatus, which starts a pooled download whose body comes back through parse; onSuccess and
 * onError then forward to the listener if one is still attached. activeTask holds the running
 * request weakly so that cancelRequest and detach can stop it. Separately, loadAirlines reads the
 * bundled airline list and caches it weakly.
 */
package com.welderel.flightstatus;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.galletix.parsers.FlightParser;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.log.AppLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FlightStatusFetcher implements StreamParser, RequestListener
{

	private static final String LOG_TAG = "a";

	/**
	 * Shared by all instances and read and written only inside the synchronized loadAirlines.
	 * Because the reference is weak, the list can be collected and is then read again from the raw
	 * resource.
	 */
	private static WeakReference cachedAirlines;

	private DateFormatter dateHelper;

	private FlightStatusListener listener;

	/**
	 * Weak so that this object never keeps a finished request alive; get() may return null at any
	 * time.
	 */
	private WeakReference activeTask;

	public FlightStatusFetcher(FlightStatusListener listener)
	{
		dateHelper = DateUtils.createDefaultFormatter(DateFormatPattern.SLASH_DAY_MONTH_YEAR);
		this.listener = listener;
	}

	/**
	 * Returns the cached unmodifiable list while it is still reachable; otherwise it parses the
	 * raw resource. Lines with fewer than two '|'-separated tokens are skipped, and tokens after
	 * the second are ignored, so "XX|Name|extra" gives Airline("XX", "Name"). A read failure
	 * returns an empty list that is not cached, so the next call tries again.
	 */
	public synchronized static List<Airline> loadAirlines()
	{
		List result = cachedAirlines == null ? null : (List) cachedAirlines.get();
		if (result == null)
		{
			Context context = AppContext.getContext();
			List list = new ArrayList();
			InputStream openRawResource = null;
			try
			{
				openRawResource = context.getResources().openRawResource(R.raw.fst_airlines);
				Reader reader = new InputStreamReader(openRawResource);
				BufferedReader br = new BufferedReader(reader, 8 * 1024);
				String line;
				// each line holds "code|name"
				while ((line = br.readLine()) != null)
				{
					StringTokenizer tokenizer = new StringTokenizer(line, "|");
					int count = tokenizer.countTokens();
					if (count >= 2)
					{
						String code = tokenizer.nextToken();
						String name = tokenizer.nextToken();
						list.add(new Airline(code, name));
					}
				}
			}
			catch (IOException ioe)
			{
				AppLog.errorWithThrowable(LOG_TAG, "error reading airlines list", ioe);
				return Collections.emptyList();
			}
			finally
			{
				DataStreams.closeQuietly(openRawResource);
			}
			result = Collections.unmodifiableList(list);
			cachedAirlines = new WeakReference(result);
		}
		return result;
	}

	private List parseFlights(InputStream inputStream) throws IOException, XmlPullParserException
	{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespace processing on, getName returns the local name, so "Flight" matches even
		// when the element has a prefix.
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		// A null encoding lets the parser detect the encoding from the document.
		parser.setInput(inputStream, null);

		List flights = new ArrayList();

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			if (eventType == XmlPullParser.START_TAG)
			{
				String tagName = parser.getName();
				// Each Flight start tag is handed to FlightParser.parseFlight; next() passes over
				// all other elements.
				if (tagName.equals("Flight"))
				{
					Flight flight = FlightParser.parseFlight(parser, "Flight");
					flights.add(flight);
				}
			}
			eventType = parser.next();
		}
		return flights;
	}

	public void onSuccess(DownloadFuture tag, Object result)
	{
		deliverResult(tag, (List) result);
	}

	/**
	 * Parameters are appended directly after the configured base URL, so that URL must already end
	 * where a query can begin. The airline code and the date are URL-encoded, and the date uses
	 * the slash day/month/year pattern set in the constructor. For example, airline "AA" and
	 * flight 100 give "airlineCode=AA&flightNumber=100&departureDate=" followed by the encoded
	 * date.
	 */
	public String buildStatusUrl(String airlineCode, int flightNumber, Date departureDate)
	{
		return new StringBuffer().append(ServerEnvironments.getInstance().getFlightStatusUrl()).append("airlineCode=").append(UrlEncoder.encode(airlineCode))
				.append('&').append("flightNumber=").append(flightNumber).append('&').append("departureDate=")
				.append(UrlEncoder.encode(dateHelper.format(departureDate))).toString();
	}

	public void cancelRequest()
	{
		// Cancels the task only if it is still reachable, then forgets it either way.
		if (activeTask != null)
		{
			RequestDownload.RequestTask task = (RequestDownload.RequestTask) activeTask.get();
			if (task != null)
			{
				task.cancel(true);
			}
			activeTask = null;
		}
	}

	/**
	 * error must not be null. listener is null after detach, and then the error is only logged.
	 */
	public void onError(DownloadFuture tag, Throwable error, int httpCode, DownloadCallbackErrors.DownloadError downloadError)
	{
		if (listener != null)
		{
			listener.onError(error.getMessage());
		}
		AppLog.warnWithThrowable(LOG_TAG, "flight status error", error);
	}

	public void detach()
	{
		// The listener is cleared before cancelling, so errors that arrive afterwards are only
		// logged and results reach no one.
		listener = null;
		cancelRequest();
	}

	public void onStart(DownloadFuture tag)
	{
		activeTask = null;
	}

	public void onFinish(DownloadFuture tag)
	{
	}

	/**
	 * Any earlier request is cancelled first, so a new request replaces the previous one. The
	 * response body reaches parse through the StreamBodyHandler bound to this object.
	 */
	public void requestStatus(String url)
	{
		StreamBodyHandler bodyHandler = new StreamBodyHandler(this);
		RequestConfig requestConfig = DownloadRequestFactory.forUrl(url, bodyHandler);

		cancelRequest();
		RequestDownload.RequestTask task = new RequestDownload.RequestTask(requestConfig, this);
		activeTask = new WeakReference(task);
		task.executeOnPool();
	}

	public void deliverResult(DownloadFuture tag, List flights)
	{
		if (listener != null)
		{
			listener.onFlightsReceived(flights);
		}
	}

	/**
	 * Copies the whole body into memory in 1 KB chunks, so the parser works on a complete byte
	 * array instead of the live stream. An XML error is logged and yields null; an IOException
	 * while reading propagates to the caller.
	 */
	public List parse(DownloadFuture tag, ResponseInfo ri, InputStream inputStream) throws IOException
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int read;
		byte[] buffer = new byte[1024];
		while ((read = inputStream.read(buffer)) != -1)
		{
			output.write(buffer, 0, read);
		}
		try
		{
			InputStream byteArrayInputStream = new ByteArrayInputStream(output.toByteArray());
			return parseFlights(byteArrayInputStream);
		}
		catch (XmlPullParserException xml)
		{
			AppLog.errorWithThrowable(LOG_TAG, "error parsing flight status", xml);
			return null;
		}
	}

	/**
	 * Receives the parsed flights on success and the error's message on failure.
	 */
	public static interface FlightStatusListener
	{
		public void onFlightsReceived(List response);

		public void onError(String error);
	}

}
