package com.utils.common.request.json.networkobj.search;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Gson serializes the fields under their declared names. Unset fields stay null, and Gson omits
 * them by default.
 */
public class PlacesAutoCompleteRequest implements LoadedInRuntime {

	protected String autocompleteText;

	/**
	 * Integer rather than int, so an unset radius or maxResults stays null and is left out instead
	 * of being sent as 0.
	 */
	protected Integer radius;

	protected String[] locationTypes;

	protected Integer maxResults;

	protected String resultsOrderer;

	/**
	 * @return the autocompleteText
	 */
	public String getAutocompleteText() {
		return autocompleteText;
	}

	/**
	 * @return the locationTypes
	 */
	public String[] getLocationTypes() {
		return locationTypes;
	}

	/**
	 * @return the maxResults
	 */
	public Integer getMaxResults() {
		return maxResults;
	}

	/**
	 * @return the radius
	 */
	public Integer getRadius() {
		return radius;
	}

	/**
	 * @return the resultsOrderer
	 */
	public String getResultsOrderer() {
		return resultsOrderer;
	}

	/**
	 * @param autocompleteText
	 *            the autocompleteText to set
	 */
	public void setAutocompleteText(String autocompleteText) {
		this.autocompleteText = autocompleteText;
	}

	/**
	 * @param locationTypes
	 *            the locationTypes to set
	 */
	public void setLocationTypes(String[] locationTypes) {
		this.locationTypes = locationTypes;
	}

	/**
	 * @param maxResults
	 *            the maxResults to set
	 */
	public void setMaxResults(Integer maxResults) {
		this.maxResults = maxResults;
	}

	/**
	 * @param radius
	 *            the radius to set
	 */
	public void setRadius(Integer radius) {
		this.radius = radius;
	}

	/**
	 * @param resultsOrderer
	 *            the resultsOrderer to set
	 */
	public void setResultsOrderer(String resultsOrderer) {
		this.resultsOrderer = resultsOrderer;
	}

}
