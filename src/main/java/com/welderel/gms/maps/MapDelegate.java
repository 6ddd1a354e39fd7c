/*
 * Provider-neutral view of a ready map. Its factories build camera updates, icons and marker
 * options, and those objects are then passed back to move the camera or add markers. Click and
 * info-window callbacks receive MapMarker handles rather than native markers.
 */
package com.welderel.gms.maps;

import android.view.View;

public interface MapDelegate {
	public interface MapObject {
		
	}

	/**
	 * Returning true marks the click as handled; the Google implementation passes this result
	 * straight back to the native map.
	 */
	public interface MarkerClickListener {
		boolean onMarkerClick(final MapMarker marker);
	}

	public interface MapClickListener {
		void onMapClick();
	}

	public interface InfoWindowClickListener {
		void onInfoWindowClick(final MapMarker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(final MapMarker marker);
		View getInfoContents(final MapMarker marker);
	}

	public MapFactory getMapFactory();
	
	public CameraUpdateFactory getCameraUpdateFactory();

	public MarkerFactory getMarkerFactory();
	
	public void moveCamera(final CameraUpdate cameraUpdate);
	
	public void animateCamera(final CameraUpdate cameraUpdate);
	
	public MapMarker addMarker(final MarkerOptionsWrapper markerOptions);
	
	public void setOnMarkerClickListener(final MarkerClickListener listener);
	
	public void setOnMapClickListener(final MapClickListener listener);
	
	public void setOnInfoWindowClickListener(final InfoWindowClickListener listener);
	
	public void setInfoWindowAdapter(final InfoWindowAdapter infoWindowAdapter);

	public MyLocationControl getMyLocationControl();
	
	public void clear();

}
