/*
 * Exposes the Google Maps UiSettings through the MyLocationControl interface and forwards the
 * enabled flag to the my-location button setting.
 */
package com.welderel.gms.maps.impl.google;

import com.welderel.gms.maps.MyLocationControl;

public final class GoogleUiSettings implements MyLocationControl {
    private volatile com.google.android.gms.maps.UiSettings uiSettings;

    public GoogleUiSettings(com.google.android.gms.maps.UiSettings uiSettings) {
        setUiSettings(uiSettings);
    }

    /**
     * Rejects null so that setMyLocationEnabled can use the field without a check; the field is
     * volatile, so other threads see a replacement.
     */
    public final void setUiSettings(com.google.android.gms.maps.UiSettings uiSettings) {
        if (uiSettings == null) {
            throw new IllegalArgumentException();
        }
        this.uiSettings = uiSettings;
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        uiSettings.setMyLocationButtonEnabled(enabled);
    }
}
