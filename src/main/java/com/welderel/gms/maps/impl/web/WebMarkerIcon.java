/*
 * An icon descriptor for the web map, identified by a drawable resource id, that maps known pin
 * drawables to a color string and a text label for rendering. The only constructor leaves bitmap
 * null, so in practice equality and hashing depend on the resource id alone.
 */
package com.welderel.gms.maps.impl.web;

import android.content.Context;
import android.graphics.Bitmap;

import com.galletix.maps.R;
import com.welderel.gms.maps.IconDescriptor;

public final class WebMarkerIcon implements IconDescriptor {

    /**
     * Null, so pins without a letter get no label at all rather than an empty one.
     */
    private static final String emptyLabel = null;

    private final int resourceId;
    private final Bitmap bitmap;

    WebMarkerIcon(int resourceId) {
        this.resourceId = resourceId;
        bitmap = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WebMarkerIcon that = (WebMarkerIcon) o;

        if (resourceId != that.resourceId) return false;
        if (bitmap != null ? !bitmap.equals(that.bitmap) : that.bitmap != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // For example, an icon with resource id r and no bitmap hashes to 31 * r, and two such
        // icons with the same id are equal.
        int result = resourceId;
        result = 31 * result + (bitmap != null ? bitmap.hashCode() : 0);
        return result;
    }

    @Override
    public Object unwrap(Class unwrapClass) {
        if (unwrapClass.isInstance(this)) {
            return unwrapClass.cast(this);
        }
        return null;
    }

    /**
     * Chooses by resource id: the flight and hotel pins get named colors, and every other id,
     * known or not, gets the same hex string. The context parameter is not read.
     */
    public String getColor(Context context) {
        final String result;
        if (resourceId == R.drawable.map_pin_car) {
            result = "0x0098A1";
        } else if (resourceId == R.drawable.map_pin_flight) {
            result = "blue";
        } else if (resourceId == R.drawable.map_pin_hotel) {
            result = "green";
        } else if (resourceId == R.drawable.map_pin_meeting) {
            result = "0x0098A1";
        } else {
            result = "0x0098A1";
        }
        return result;
    }

    /**
     * Only the flight and hotel pins carry a letter, F and H; all other ids, including unknown
     * ones, return null.
     */
    public String getLabel(Context context) {
        final String result;
        if (resourceId == R.drawable.map_pin_car) {
            result = emptyLabel;
        } else if (resourceId == R.drawable.map_pin_flight) {
            result = "F";
        } else if (resourceId == R.drawable.map_pin_hotel) {
            result = "H";
        } else if (resourceId == R.drawable.map_pin_meeting) {
            result = emptyLabel;
        } else if (resourceId == R.drawable.map_pin_train) {
            result = emptyLabel;
        } else if (resourceId == R.drawable.map_pin_center) {
            result = emptyLabel;
        } else {
            result = emptyLabel;
        }
        return result;
    }
}
