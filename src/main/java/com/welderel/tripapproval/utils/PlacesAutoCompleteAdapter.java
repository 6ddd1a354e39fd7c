/*
 * Sends a places autocomplete query as a JSON POST and turns the reply into one list of locations.
 * The adapter is its own body parser and request listener. createDownload builds the request and
 * registers this object for both roles, parse flattens and sorts the reply, and onSuccess hands
 * the list to onLocationsLoaded, which does nothing here. The location types given at construction
 * go into every request.
 */
package com.welderel.tripapproval.utils;

import com.google.gson.Gson;
import com.utils.common.app.controllers.json_adapter.CachingSearchSource;
import com.utils.common.request.json.networkobj.search.LocationResult;
import com.utils.common.request.json.networkobj.search.PlacesAutoCompleteRequest;
import com.utils.common.request.json.networkobj.search.PlacesAutoCompleteResponse;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.welderel.common.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PlacesAutoCompleteAdapter extends CachingSearchSource
{
	private final String[] locationTypes;

	/**
	 * The first location type must be non-blank or an InvalidParameterException is thrown. An
	 * empty array fails earlier, on the index itself, with ArrayIndexOutOfBoundsException.
	 */
	public PlacesAutoCompleteAdapter(String url, String[] locationTypes)
	{
		super(url);

		if (StringUtils.isBlank(locationTypes[0]))
			throw new InvalidParameterException();

		this.locationTypes = locationTypes;
	}

	@Override
	public void onSuccess(DownloadFuture future, Object result)
	{
		// The cast holds because parse, run as this request's body handler, returns a list of
		// JsonLocation.
		onLocationsLoaded(future, (List<JsonLocation>) result);
	}
	
	@Override
	public void onError(DownloadFuture future, Throwable error, int statusCode, DownloadCallbackErrors.DownloadError downloadError)
	{
	}
	
	@Override
	protected RequestDownload.RequestTask createDownload(String url, String query)
	{
		RequestConfig config = null;

		try
		{
			PlacesAutoCompleteRequest request = new PlacesAutoCompleteRequest();
			request.setRadius(10);
			// pageLimit also caps the list that parse returns, so the request size and the result
			// size agree.
			request.setMaxResults(pageLimit);
			request.setResultsOrderer("prioritized");
			request.setLocationTypes(locationTypes);
			request.setAutocompleteText(query);
			config = DownloadRequestFactory.forJsonPost(url, request, new StreamBodyHandler(this), null);
			config.setAcceptAllStatuses(true);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return new RequestDownload.RequestTask(config, this);
	}

	@Override
	public void onStart(DownloadFuture future)
	{
	}

	@Override
	public void onFinish(DownloadFuture future)
	{
	}

	@Override
	protected String buildUrl(String query)
	{
		// The query is ignored here because createDownload puts it in the POST body instead.
		return baseUrl;
	}

	public void onLocationsLoaded(DownloadFuture future, List<JsonLocation> locations)
	{
	}

	@Override
	public List parse(DownloadFuture future, ResponseInfo responseInfo, InputStream inputStream) throws IOException
	{
		// The body is read fully as UTF-8 text and the stream is closed before Gson parses the
		// string.
		CharSequence content = DataStreams.readTextStream(inputStream, "UTF8");
		DataStreams.closeQuietly(inputStream);
		Gson gson = new Gson();
		PlacesAutoCompleteResponse response = gson.fromJson(content.toString(), PlacesAutoCompleteResponse.class);
		ArrayList<JsonLocation> locations = new ArrayList<JsonLocation>();

		// A null response or a missing result map yields an empty list rather than null.
		if (response != null && response.locationTypeResults != null)
		for (Map.Entry<String, LocationResult> entry : response.locationTypeResults.entrySet())
		{
			LocationResult locationResult = entry.getValue();

			if (locationResult.getLocationResults() != null)
			{
				// Each location is stamped with the map key it was filed under, so its type
				// survives the flattening. For example, key A with 2 results and key B with 3 give
				// 5 locations: 2 typed A and 3 typed B.
				for (JsonLocation jsonLocation : locationResult.getLocationResults())
					jsonLocation.type = entry.getKey();
				
				locations.addAll(locationResult.getLocationResults());
			}
		}

		// Sorting by orderByIndex is done across all types together, so the result order is
		// global, not grouped by type.
		Collections.sort(locations, new Comparator<JsonLocation>()
		{
			@Override
			public int compare(JsonLocation lhs, JsonLocation rhs)
			{
				return lhs.orderByIndex.compareTo(rhs.orderByIndex);
			}
		});

		// Keeps at most pageLimit entries. With 5 locations and a limit of 4, the first 4 by order
		// index are returned as a sublist view of the sorted list.
		return locations.size() > pageLimit ? locations.subList(0, pageLimit) : locations;
	}
}
