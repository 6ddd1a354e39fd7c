/*
 * Runs place auto-complete as a JSON POST whose body carries the query text, location types,
 * radius and a result cap. createDownload builds that request; parse turns the JSON reply into one
 * list of JsonLocation objects sorted by orderByIndex and cut to pageLimit. Of the download
 * callbacks only onSuccess does anything, handing the parsed list to the onLocationsLoaded hook.
 */
package com.utils.common.app.controllers.json_adapter;

import com.google.gson.Gson;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.pojo.pojo.SearchTypesForItem;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlacesSearchSource extends CachingSearchSource {

	private final String locationType;
	private final String[] locationTypes;

	public PlacesSearchSource(String url, String locationType) {
		super(url);
		// A blank type makes construction fail with InvalidParameterException.
		if(StringUtils.isBlank(locationType)){
			throw new InvalidParameterException();
		}else{
			this.locationType = locationType;
			locationTypes = null;
		}
	}

	public PlacesSearchSource(String url, String[] locationTypes) {
		super(url);
		// Only the first element of the array is checked for blankness.
		if(StringUtils.isBlank(locationTypes[0])){
			throw new InvalidParameterException();
		}else{
			this.locationType = null;
			this.locationTypes = locationTypes;
		}
	}

	@Override
	public List parse(final DownloadFuture future, ResponseInfo response, InputStream stream) throws IOException {
		final StringBuilder strBuilder = DataStreams.readTextStream(stream, "UTF8");
		DataStreams.closeQuietly(stream);
		Gson gson = new Gson();
		PlacesAutoCompleteResponse autoCompleteResponse = gson.fromJson(strBuilder.toString(), PlacesAutoCompleteResponse.class);
		List result = new ArrayList<>();
		// Each map key names a location type; it is written into every location under it before
		// all are merged into one list.
		Iterator<Map.Entry<String,LocationResult>> iterRes = autoCompleteResponse.locationTypeResults.entrySet().iterator();
		while(iterRes.hasNext()){
			Map.Entry<String, LocationResult> oneTypeResult = iterRes.next();
			LocationResult value = oneTypeResult.getValue();
			if(value.getLocationResults()!=null){
				for(JsonLocation oneLoc: value.getLocationResults()) {
					oneLoc.type = oneTypeResult.getKey();
				}
				result.addAll(value.getLocationResults());
			}
		}
		// Sorts ascending by orderByIndex across all types, so locations of different types
		// interleave by that index.
		Collections.sort(result, new Comparator<JsonLocation>() {
			@Override
			public int compare(JsonLocation lhs, JsonLocation rhs) {
				return lhs.orderByIndex.compareTo(rhs.orderByIndex);
			}
		});
		// At most pageLimit items are kept, the same number sent as maxResults; subList returns a
		// view of the sorted list.
		return result.size() > pageLimit ? result.subList(0, pageLimit) : result;
	}

	@Override
	public void onSuccess(DownloadFuture future, Object data) {
		onLocationsLoaded(future, (List)data);
	}

	/**
	 * Empty hook that subclasses override to receive the parsed locations.
	 */
	public void onLocationsLoaded(final DownloadFuture future, List data) {
	}

	@Override
	public void onError(DownloadFuture future, Throwable t, int code, DownloadCallbackErrors.DownloadError error) {
	}

	@Override
	public void onStart(DownloadFuture future) {
	}

	@Override
	public void onFinish(DownloadFuture future) {
	}
	
	@Override
	protected RequestDownload.RequestTask createDownload(String url, String word) {
	    RequestConfig config = null;
		try {
			PlacesAutoCompleteRequest autoCompleteRequest = new PlacesAutoCompleteRequest();
			SettingsManager settings = SettingsManager.getInstance(AppContext.getContext());
			String[] locTypes;
			// With a single type and client autocomplete settings present, the comma-separated
			// types and the radius come from the settings entry for that type; otherwise the
			// constructor's array and a radius of 20 are used.
			if(locationType!=null && settings.getClientAutocomplete()!=null){
				SearchTypesForItem search = settings.getClientAutocomplete().get(locationType);
				locTypes = search.types.split(",");
				autoCompleteRequest.setRadius(search.radius);
			}else{
				locTypes = locationTypes;
				autoCompleteRequest.setRadius(20);
			}
			autoCompleteRequest.setMaxResults(pageLimit);
			autoCompleteRequest.setResultsOrderer("prioritized");
			autoCompleteRequest.setLocationTypes(locTypes);
			autoCompleteRequest.setAutocompleteText(word);
			config = DownloadRequestFactory.forJsonPost(url, autoCompleteRequest, new StreamBodyHandler(this), null);
			config.setAcceptAllStatuses(true);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new RequestDownload.RequestTask(config, this);
	}

	@Override
	protected String buildUrl(String word) {
		return baseUrl;
	}
}
