/*
 * Autocomplete reply: the header plus matches grouped in a map keyed by location type string.
 */
package com.utils.common.request.json.networkobj.search;

import com.utils.common.request.json.networkobj.BaseJsonResponse;

import java.util.Map;

public class PlacesAutoCompleteResponse extends BaseJsonResponse {

	public Map<String, LocationResult> locationTypeResults;

}
