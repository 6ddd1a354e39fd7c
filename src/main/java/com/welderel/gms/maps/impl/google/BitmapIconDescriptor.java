/*
 * Wraps a native bitmap descriptor; unwrap returns it only when it is an instance of the requested
 * type, and null otherwise.
 */
package com.welderel.gms.maps.impl.google;

import com.welderel.gms.maps.IconDescriptor;

public final class BitmapIconDescriptor implements IconDescriptor {

	private final com.google.android.gms.maps.model.BitmapDescriptor icon;

	BitmapIconDescriptor(final com.google.android.gms.maps.model.BitmapDescriptor icon) {
		this.icon = icon;
	}

	@Override
	public Object unwrap(final Class type) {
		return (type.isInstance(icon)) ? type.cast(icon) : null;
	}
}
