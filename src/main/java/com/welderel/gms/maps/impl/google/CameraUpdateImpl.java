/*
 * Holds a native camera update; unwrap yields it for a compatible type and null for any other, and
 * moveCamera then ignores that null.
 */
package com.welderel.gms.maps.impl.google;

import com.welderel.gms.maps.CameraUpdate;

public final class CameraUpdateImpl implements CameraUpdate {

	private final com.google.android.gms.maps.CameraUpdate update;

	CameraUpdateImpl(final com.google.android.gms.maps.CameraUpdate update) {
		this.update = update;
	}

	@Override
	public Object unwrap(final Class type) {
		return (type.isInstance(update)) ? type.cast(update) : null;
	}
}
