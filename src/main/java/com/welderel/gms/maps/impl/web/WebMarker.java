/*
 * A marker for the web map that keeps a snapshot of marker option values taken at construction. It
 * reports info-window requests to a WebMarkerListener, and once the listener is detached those
 * requests do nothing. An atomic busy flag allows only one notification per marker to run at a
 * time.
 */
package com.welderel.gms.maps.impl.web;

import com.google.android.gms.maps.model.LatLng;
import com.welderel.gms.maps.IconDescriptor;
import com.welderel.gms.maps.MapMarker;
import com.welderel.gms.maps.MarkerOptionsWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

class WebMarker implements MapMarker {

    /**
     * Set while a listener notification runs. A call that finds it already set returns without
     * notifying, which also stops a listener that calls back into this marker from recursing.
     */
    private final AtomicBoolean busy = new AtomicBoolean(false);
    private final String id;

    /**
     * Volatile, so the next notification sees a detach made on another thread.
     */
    private volatile WebMarkerListener listener;

    private LatLng position;
    private String title;
    private String snippet;
    private IconDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float infoAnchorU;
    private float infoAnchorV;
    private boolean draggable;
    private boolean visible;
    private boolean flat;
    private float rotation;
    private float alpha;

    /**
     * Values are copied once, so later setter calls on the options object do not reach this
     * marker.
     */
    WebMarker(WebMarkerListener listener, String id, MarkerOptionsWrapper markerOptions) {
        this.listener = listener;
        this.id = id;
        this.position = markerOptions.getPosition();
        this.title = markerOptions.getTitle();
        this.snippet = markerOptions.getSnippet();
        this.icon = markerOptions.getIcon();
        this.anchorU = markerOptions.getRotation();
        this.anchorV = markerOptions.getAnchorV();
        this.draggable = markerOptions.isDraggable();
        this.visible = markerOptions.isVisible();
        this.flat = markerOptions.isFlat();
        this.infoAnchorU = markerOptions.getZIndex();
        this.infoAnchorV = markerOptions.getAlpha();
        this.rotation = markerOptions.getAnchorU();
        this.alpha = markerOptions.getInfoWindowAnchorU();
    }

    void detachListener(WebMarkerListener listener) {
        // Clears the listener only when the given one is the current one, so a stale detach cannot
        // drop a newer listener.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public IconDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isShown() {
        return visible;
    }

    @Override
    public void showInfoWindow() {

        // The if statement covers the whole try/finally, so the flag is reset only by the call
        // that set it.
        if (busy.compareAndSet(false, true))
        try {

            // The field is read once into a local, so a concurrent detach cannot null it between
            // the check and the call.
            WebMarkerListener markerListener = listener;
            if (markerListener != null) {
                markerListener.onMarkerUpdated(this);
            }

        } finally {
            busy.set(false);
        }
    }

    @Override
    public void hideInfoWindow() {

        if (busy.compareAndSet(false, true))
            try {

                WebMarkerListener markerListener = listener;
                if (markerListener != null) {
                    markerListener.onMarkerRemoved(this);
                }

            } finally {
                busy.set(false);
            }
    }

    @Override
    public String getId() {
        return id;
    }
}
