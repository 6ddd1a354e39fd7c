package com.welderel.ui.views_compose;

import androidx.compose.runtime.h2;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.f;
import androidx.compose.ui.geometry.g;

/**
 * Field names do not match contents. getScale holds the constructor flag, getOffset holds the
 * scale, and getZoomScale holds the offset.
 */
public abstract class ZoomState {
    private final MutableState getScale;
    private final MutableState getOffset;
    private final MutableState getZoomScale;

    public ZoomState(boolean initialState) {
        // The constructor flag is stored but no member shown here reads it.
        this.getScale = h2.j(Boolean.valueOf(initialState), null, 2, null);
        // The scale starts at 1.0.
        this.getOffset = h2.j(Float.valueOf(1.0f), null, 2, null);
        this.getZoomScale = h2.j(f.d(g.a(0.0f, 0.0f)), null, 2, null);
    }

    public final float getScale() {
        return ((Number) this.getOffset.getValue()).floatValue();
    }

    public final long getOffset() {
        return ((f) this.getZoomScale.getValue()).x();
    }

    /**
     * Same value as getScale().
     */
    public final float getZoom() {
        return getScale();
    }

    public final void setScale(float scale) {
        this.getOffset.setValue(Float.valueOf(scale));
    }

    public final void setOffset(long offset) {
        this.getZoomScale.setValue(f.d(offset));
    }
}
