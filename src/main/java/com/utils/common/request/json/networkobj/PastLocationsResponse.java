/*
 * Response listing past trip destinations, each with its trip id, date range and location,
 * alongside the shared header.
 */
package com.utils.common.request.json.networkobj;

import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.request.json.parser.JsonResponseHeader;

import java.util.ArrayList;
import java.util.Date;

public class PastLocationsResponse extends BaseJsonResponse {
	public PastLocationsResponse(JsonResponseHeader header, ArrayList<PastItemDestination> destinations) {
		super(header);
		this.destinations = destinations;
	}

	/**
	 * Null when built with the no-argument constructor and nothing sets it.
	 */
	public ArrayList<PastItemDestination> destinations;

	public PastLocationsResponse() {
		super();
	}
	public class PastItemDestination {
		public Date startDate;
		public Date endDate;
		public String tripId;
		public JsonLocation location;
	}
}
