/*
 * Concrete wrapper for the Google side. New maps are SupportMapFragments built from options, and
 * restored SupportMapFragment children are rewrapped. Google Maps counts as available whenever
 * Play services are not missing, invalid or unavailable.
 */
package com.welderel.gms.maps.impl.google;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.welderel.gms.maps.MapFragmentDelegate;
import com.welderel.gms.maps.MapUtils;
import com.welderel.gms.maps.SupportMapFragmentWrapperBase;

public class SupportMapFragmentWrapper extends SupportMapFragmentWrapperBase {

	public SupportMapFragmentWrapper() {
		super();
	}

	/**
	 * The values are stored as fragment arguments so they survive recreation; a null key or null
	 * options are simply omitted.
	 */
	public static SupportMapFragmentWrapper newInstance(final String apiKey, final GoogleMapOptions mapOptions) {
		final SupportMapFragmentWrapper mapFragmentWrapper = new SupportMapFragmentWrapper();
		return (SupportMapFragmentWrapper) withArguments(mapFragmentWrapper, apiKey, mapOptions);
	}

	@Override
	protected MapFragmentDelegate createGoogleDelegate(final GoogleMapOptions mapOptions) {
		return GoogleMapFragmentDelegate.fromOptions(mapOptions);
	}

	@Override
	protected MapFragmentDelegate findGoogleDelegate(final Fragment mapFragment) {
		// Returns null for other fragment types, so the base class can try the web fragment next.
		return (mapFragment instanceof SupportMapFragment) ? GoogleMapFragmentDelegate.fromFragment((SupportMapFragment)mapFragment) : null;
	}

    @Override
    protected boolean isGoogleMapsAvailable(final Context context) {
        return MapUtils.isPlayServicesAvailable(context);
    }

	@Override
	protected boolean isGoogleFragment(final Fragment fragment) {
		return  (fragment instanceof SupportMapFragment);
	}
}
