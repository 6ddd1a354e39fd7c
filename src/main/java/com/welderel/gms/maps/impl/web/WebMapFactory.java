/*
 * Creates the web map's value objects: camera updates, marker option builders, and icons keyed by
 * a drawable resource id.
 */
package com.welderel.gms.maps.impl.web;

import com.google.android.gms.maps.model.LatLng;
import com.welderel.common.utils.MathUtils;
import com.welderel.gms.maps.CameraUpdate;
import com.welderel.gms.maps.IconDescriptor;
import com.welderel.gms.maps.MapFactory;
import com.welderel.gms.maps.MarkerOptionsWrapper;

public final class WebMapFactory implements MapFactory {

    @Override
    public CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // The zoom is passed through clampFloat with the bounds 1 and 21 before it is stored. By
        // contrast, newLatLng leaves the zoom null instead of choosing a value.
        zoom = MathUtils.clampFloat(1.0f, zoom, 21.0f);
        return new WebCameraUpdate(latLng, zoom);
    }

    @Override
    public MarkerOptionsWrapper newMarkerOptions() {
        return new WebMarkerOptions();
    }

    @Override
    public IconDescriptor createIcon(int i) {
        return new WebMarkerIcon(i);
    }

    @Override
    public CameraUpdate newLatLng(LatLng latLng) {
        return new WebCameraUpdate(latLng);
    }
}
