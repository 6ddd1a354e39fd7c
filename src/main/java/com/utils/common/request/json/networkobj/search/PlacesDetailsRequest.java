/*
 * Request body asking for one place by id together with its location type; both fields start null,
 * and Gson omits null fields by default.
 */
package com.utils.common.request.json.networkobj.search;

public class PlacesDetailsRequest {

	protected String placeId;

	protected String locationType;

	public String getLocationType() {
		return locationType;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

}
