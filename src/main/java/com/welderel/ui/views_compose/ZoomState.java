/*
 * Holds a zoom scale and a pan offset as Compose snapshot state, so readers of the getters are
 * notified when the setters change them. The field named getOffset holds the scale and
 * getZoomScale holds the offset, and getZoom/setZoom read and write that same scale.
 */
package com.welderel.ui.views_compose;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

public abstract class ZoomState {
    private final MutableState getScale;
    private final MutableState getOffset;
    private final MutableState getZoomScale;

    public ZoomState(boolean initialState) {
        // The constructor flag is kept as Boolean state in the field getScale, apart from the
        // float scale.
        this.getScale = SnapshotStateKt.mutableStateOf(Boolean.valueOf(initialState), SnapshotStateKt.structuralEqualityPolicy());
        // Scale starts at 1.0 and the offset at (0, 0); structural equality means setting an equal
        // value counts as no change.
        this.getOffset = SnapshotStateKt.mutableStateOf(Float.valueOf(1.0f), SnapshotStateKt.structuralEqualityPolicy());
        this.getZoomScale = SnapshotStateKt.mutableStateOf(OffsetBoxKt.boxedOffset(0.0f, 0.0f), SnapshotStateKt.structuralEqualityPolicy());
    }

    public final float getScale() {
        return ((Number) this.getOffset.getValue()).floatValue();
    }

    public final Offset getOffset() {
        return (Offset) this.getZoomScale.getValue();
    }

    public final float getZoom() {
        return getScale();
    }

    /**
     * Same state as setScale().
     */
    public final void setZoom(float zoom) {
        setScale(zoom);
    }

    public final void setScale(float scale) {
        this.getOffset.setValue(Float.valueOf(scale));
    }

    public final void setOffset(Offset offset) {
        this.getZoomScale.setValue(offset);
    }
}
