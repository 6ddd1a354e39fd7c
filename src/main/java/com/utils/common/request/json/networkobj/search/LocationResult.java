/*
 * Wraps the list of JsonLocation matches held under one key of an autocomplete reply.
 */
package com.utils.common.request.json.networkobj.search;

import com.utils.common.request.json.parser.JsonLocation;

import java.util.List;

public class LocationResult {

	/**
	 * @return the locationResults
	 */
	public List<JsonLocation> getLocationResults() {
		return locationResults;
	}

	/**
	 * @param locationResults
	 *            the locationResults to set
	 */
	public void setLocationResults(List<JsonLocation> locationResults) {
		this.locationResults = locationResults;
	}

	/**
	 * Protected, so subclasses and this package can read it directly; null until it is set or
	 * parsed.
	 */
	protected List<JsonLocation> locationResults;

}
