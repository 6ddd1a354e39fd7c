/*
 * Single switch for the my-location setting, returned by MapDelegate.getMyLocationControl.
 */
package com.welderel.gms.maps;

public interface MyLocationControl {
	void setMyLocationEnabled(boolean enabled);
}
