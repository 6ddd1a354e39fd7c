/*
 * An immutable camera target for the web map: a position plus an optional zoom, which are read
 * back through the getters.
 */
package com.welderel.gms.maps.impl.web;

import com.google.android.gms.maps.model.LatLng;
import com.welderel.gms.maps.CameraUpdate;

public final class WebCameraUpdate implements CameraUpdate {

    private final LatLng position;
    /**
     * The zoom is boxed so that null can mean no zoom was given, as with the single-argument
     * constructor.
     */
    private final Float zoom;

    public WebCameraUpdate(LatLng position) {
        this(position, null);
    }

    public WebCameraUpdate(LatLng position, Float zoom) {
        this.position = position;
        this.zoom = zoom;
    }

    @Override
    public Object unwrap(Class unwrapClass) {
        if (unwrapClass.isInstance(this)) {
            return unwrapClass.cast(this);
        }
        return null;
    }

    public LatLng getPosition() {
        return position;
    }

    public Float getZoom() {
        return zoom;
    }
}
