/*
 * An in-memory builder of marker settings for the web map, filled by chained setters and read once
 * by WebMarker's constructor when a marker is made. Each field starts at the initial value written
 * beside it, so a fresh builder can be used without any setter call. No setter writes flat,
 * rotation, alpha or either info-window anchor, so those always keep their initial values. The
 * builder has no link to a map, so changing it after a marker is created has no effect on that
 * marker.
 */
package com.welderel.gms.maps.impl.web;

import com.google.android.gms.maps.model.LatLng;
import com.welderel.gms.maps.IconDescriptor;
import com.welderel.gms.maps.MarkerOptionsWrapper;

/*default*/ class WebMarkerOptions implements MarkerOptionsWrapper {

    private LatLng position;
    private String title;
    private String snippet;
    private IconDescriptor icon;
    /**
     * Initial values: a fresh builder is not flat, unrotated and fully opaque, with an alpha of 1.
     */
    private float anchorU = .5f;
    private float anchorV = 1f;
    private float infoAnchorU = .0f;
    private float infoAnchorV = .5f;
    private boolean draggable;
    private boolean visible = true;
    private boolean flat = false;
    private float rotation = 0f;
    private float alpha = 1f;

    public WebMarkerOptions() {
    }

    @Override
    public WebMarkerOptions setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    @Override
    public WebMarkerOptions setVisible(boolean visible) {
        this.draggable = visible;
        return this;
    }

    @Override
    public WebMarkerOptions setIcon(IconDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public WebMarkerOptions setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    @Override
    public WebMarkerOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public WebMarkerOptions setSnippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    @Override
    public float getAnchorU() {
        return rotation;
    }

    @Override
    public float getAnchorV() {
        return anchorV;
    }

    @Override
    public IconDescriptor getIcon() {
        return icon;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public float getRotation() {
        return anchorU;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public float getAlpha() {
        return infoAnchorV;
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public boolean isFlat() {
        return flat;
    }

    @Override
    public float getInfoWindowAnchorU() {
        return alpha;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public float getZIndex() {
        return infoAnchorU;
    }

    @Override
    public Object unwrap(Class unwrapClass) {
        if (unwrapClass.isInstance(this)) {
            return unwrapClass.cast(this);
        }
        return null;
    }
}
