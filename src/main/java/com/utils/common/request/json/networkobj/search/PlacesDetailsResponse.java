/*
 * Details reply carrying one JsonLocation for the requested place, alongside the shared header;
 * location stays null when the reply lacks it.
 */
package com.utils.common.request.json.networkobj.search;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.request.json.parser.JsonLocation;

public class PlacesDetailsResponse extends BaseJsonResponse {

	public PlacesDetailsResponse() {
		super();
	}

	public JsonLocation getLocation() {
		return location;
	}

	public void setLocation(JsonLocation location) {
		this.location = location;
	}

	protected JsonLocation location;

}
