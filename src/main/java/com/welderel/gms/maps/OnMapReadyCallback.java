/*
 * Receives either a ready MapDelegate or notice that no map can be provided.
 */
package com.welderel.gms.maps;

public interface OnMapReadyCallback {
	void onMapUnavailable();
	void onMapReady(final MapDelegate mapDelegate);
}
