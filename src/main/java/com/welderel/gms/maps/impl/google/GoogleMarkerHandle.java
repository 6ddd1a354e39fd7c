/*
 * Thin MapMarker over one native marker: info-window calls and getId go straight to it, and the
 * owning delegate is held only weakly.
 */
package com.welderel.gms.maps.impl.google;

import com.welderel.gms.maps.MapMarker;

import java.lang.ref.WeakReference;

class GoogleMarkerHandle implements MapMarker {

	/**
	 * Weak, so a handle does not keep its map delegate reachable.
	 */
	private final WeakReference mapRef;
	private final com.google.android.gms.maps.model.Marker marker;

	GoogleMarkerHandle(final GoogleMapDelegate map, final com.google.android.gms.maps.model.Marker marker) {
		if(marker == null) {
			throw new IllegalArgumentException();
		}
		this.marker = marker;
		this.mapRef = new WeakReference(map);
	}

	/**
	 * Null-tolerant factory that returns null for a null marker instead of the constructor's
	 * IllegalArgumentException.
	 */
	static GoogleMarkerHandle wrapMarker(final GoogleMapDelegate map, final com.google.android.gms.maps.model.Marker marker) {
		return (marker == null) ? null : new GoogleMarkerHandle(map, marker);
	}

	@Override
	public void showInfoWindow() {
		this.marker.showInfoWindow();
	}

	@Override
	public void hideInfoWindow() {
		this.marker.hideInfoWindow();
	}

	@Override
	public String getId() {
		return this.marker.getId();
	}
}
