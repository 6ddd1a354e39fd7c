/*
 * Adapts the Google Maps MarkerOptions builder to the MarkerOptionsWrapper interface, so shared
 * map code can build markers without touching Google types. Every setter writes straight into the
 * one wrapped MarkerOptions and returns this for chaining, and every getter reads back from it, so
 * the wrapper keeps no state of its own. Icons are converted at the boundary: an IconDescriptor is
 * unwrapped to a BitmapDescriptor going in, and rewrapped as a BitmapIconDescriptor coming out.
 */
package com.welderel.gms.maps.impl.google;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welderel.gms.maps.IconDescriptor;
import com.welderel.gms.maps.MapUtils;
import com.welderel.gms.maps.MarkerOptionsWrapper;

public class GoogleMarkerOptions implements MarkerOptionsWrapper {

    /**
     * All reads and writes go through this builder, and it is never null after construction.
     */
    private final MarkerOptions options;

    public GoogleMarkerOptions(MarkerOptions options) {
        // A null argument is replaced by a fresh MarkerOptions, so callers can start from the
        // library defaults.
        if (options == null) {
            options = new MarkerOptions();
        }
        this.options = options;
    }

    @Override
    public MarkerOptionsWrapper setPosition(LatLng latLng) {
        options.position(latLng);
        return this;
    }

    @Override
    public MarkerOptionsWrapper setIcon(IconDescriptor iconDescriptor) {
        // MapUtils.unwrapDelegate pulls out the Google BitmapDescriptor held inside the
        // descriptor, so the native builder can take it.
        final Object delegate = MapUtils.unwrapDelegate(iconDescriptor, BitmapDescriptor.class);
        options.icon((BitmapDescriptor) delegate);
        return this;
    }

    @Override
    public MarkerOptionsWrapper setSnippet(String snippet) {
        options.snippet(snippet);
        return this;
    }

    @Override
    public MarkerOptionsWrapper setTitle(String title) {
        options.title(title);
        return this;
    }

    @Override
    public MarkerOptionsWrapper setVisible(boolean visible) {
        options.visible(visible);
        return this;
    }

    @Override
    public MarkerOptionsWrapper setAnchor(float anchorU, float anchorV) {
        options.anchor(anchorU, anchorV);
        return this;
    }

    @Override
    public float getAnchorU() {
        return options.getAnchorU();
    }

    @Override
    public float getAnchorV() {
        return options.getAnchorV();
    }

    @Override
    public IconDescriptor getIcon() {
        BitmapDescriptor bitmapDescriptor = options.getIcon();
        // A marker without an icon reports null rather than an empty wrapper. Otherwise a new
        // BitmapIconDescriptor is built on each call, so callers should not compare the results by
        // identity.
        if (bitmapDescriptor == null) {
            return null;
        }
        return new BitmapIconDescriptor(bitmapDescriptor);
    }

    @Override
    public LatLng getPosition() {
        return options.getPosition();
    }

    @Override
    public float getRotation() {
        return options.getRotation();
    }

    @Override
    public String getSnippet() {
        return options.getSnippet();
    }

    @Override
    public String getTitle() {
        return options.getTitle();
    }

    @Override
    public float getAlpha() {
        return options.getAlpha();
    }

    @Override
    public boolean isDraggable() {
        return options.isDraggable();
    }

    @Override
    public boolean isFlat() {
        return options.isFlat();
    }

    @Override
    public float getInfoWindowAnchorU() {
        return options.getInfoWindowAnchorU();
    }

    @Override
    public boolean isVisible() {
        return options.isVisible();
    }

    @Override
    public float getZIndex() {
        return options.getZIndex();
    }

    @Override
    public Object unwrap(Class unwrapClass) {
        // Hands out the wrapped builder only when the requested type fits it, for example
        // unwrap(MarkerOptions.class); any other class gives null.
        if (unwrapClass.isInstance(options)) {
            return unwrapClass.cast(options);
        }
        return null;
    }
}
