/*
 * Handle to a placed marker; GoogleMapDelegate keys its marker lookup by getId.
 */
package com.welderel.gms.maps;

public interface MapMarker {
	void showInfoWindow();
	void hideInfoWindow();
	
	public String getId();
}
