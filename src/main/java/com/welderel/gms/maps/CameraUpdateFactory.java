/*
 * Builds camera updates centred on a location, optionally also setting zoom.
 */
package com.welderel.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface CameraUpdateFactory {

	CameraUpdate newLatLngZoom(LatLng location, float zoom);
	CameraUpdate newLatLng(LatLng location);

}
