/*
 * Adapts a MapController to MapFragmentDelegate. The factories either build a new
 * SupportMapFragment from options or wrap one that the fragment manager restored. The fragment,
 * ready callbacks and current-map checks are all answered by that controller.
 */
package com.welderel.gms.maps.impl.google;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.welderel.gms.maps.MapDelegate;
import com.welderel.gms.maps.MapFragmentDelegate;
import com.welderel.gms.maps.OnMapReadyCallback;

public class GoogleMapFragmentDelegate implements MapFragmentDelegate {

	private MapController controller;

	/**
	 * Private, so the controller is always set by fromOptions or fromFragment.
	 */
	private GoogleMapFragmentDelegate() {

	}

	public static GoogleMapFragmentDelegate fromOptions(final GoogleMapOptions options) {
		final GoogleMapFragmentDelegate fragmentWrapper = new GoogleMapFragmentDelegate();
		fragmentWrapper.controller = MapController.fromOptions(options);
		return fragmentWrapper;
	}

	public static GoogleMapFragmentDelegate fromFragment(final SupportMapFragment mapFragment) {
		final GoogleMapFragmentDelegate fragmentWrapper = new GoogleMapFragmentDelegate();
		fragmentWrapper.controller = MapController.fromFragment(mapFragment);
		return fragmentWrapper;
	}

	@Override
	public boolean registerMapCallback(final OnMapReadyCallback callback) {
		return controller.whenMapReady(callback);
	}

	/**
	 * Both lifecycle hooks are empty here, and the controller is not told about them.
	 */
	@Override
	public void destroyView() {
	}

	@Override
	public void attachActivity(final Activity activity) {
	}

	@Override
	public boolean isCurrentMap(final MapDelegate map) {
		return controller.isCurrentMap(map);
	}

	@Override
	public SupportMapFragment getFragment() {
		return controller.getFragment();
	}
}
