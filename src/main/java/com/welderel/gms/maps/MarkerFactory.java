/*
 * Creates empty marker options for MapDelegate.addMarker.
 */
package com.welderel.gms.maps;

public interface MarkerFactory {
	MarkerOptionsWrapper newMarkerOptions();
}
