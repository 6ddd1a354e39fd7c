/*
 * Builder-style marker settings whose unwrap gives the native options that
 * GoogleMapDelegate.addMarker places on the map. The getters mirror the native marker option
 * fields.
 */
package com.welderel.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface MarkerOptionsWrapper extends DelegateWrapper {
	float getAnchorU();

	float getAnchorV();

	float getInfoWindowAnchorU();

	/**
	 * Setters declare a MarkerOptionsWrapper return type, so calls can be chained.
	 */
	MarkerOptionsWrapper setTitle(String title);

	MarkerOptionsWrapper setIcon(IconDescriptor iconDescriptor);

	MarkerOptionsWrapper setVisible(boolean visible);

	MarkerOptionsWrapper setPosition(LatLng position);

	IconDescriptor getIcon();

	LatLng getPosition();

	String getTitle();

	float getRotation();

	boolean isVisible();

	boolean isDraggable();

	MarkerOptionsWrapper setAnchor(float anchorU, float anchorV);

	float getZIndex();

	boolean isFlat();

	MarkerOptionsWrapper setSnippet(String snippet);

	String getSnippet();

	float getAlpha();
}
