/*
 * Creates native camera updates, marker options and bitmap icons through the Play services map
 * library and wraps each one in this package's types, so callers work with the provider-neutral
 * interfaces.
 */
package com.welderel.gms.maps.impl.google;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welderel.gms.maps.CameraUpdate;
import com.welderel.gms.maps.IconDescriptor;
import com.welderel.gms.maps.MapFactory;
import com.welderel.gms.maps.MarkerOptionsWrapper;

public final class GoogleMapFactory implements MapFactory {

	public GoogleMapFactory() {

	}

	@Override
	public CameraUpdate newLatLngZoom(final LatLng location, final float zoom) {
		final com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(location, zoom);
		return new CameraUpdateImpl(update);
	}

	@Override
	public MarkerOptionsWrapper newMarkerOptions() {
		// Each call wraps fresh, empty MarkerOptions, so options are never shared between markers.
		return new GoogleMarkerOptions(new MarkerOptions());
	}

	@Override
	public IconDescriptor createIcon(int iconResourceID) {
		// The icon comes from a drawable resource id through BitmapDescriptorFactory.fromResource.
		return new BitmapIconDescriptor(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(iconResourceID));
	}

	@Override
	public CameraUpdate newLatLng(final LatLng location) {
		final com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(location);
		return new CameraUpdateImpl(update);
	}
}
