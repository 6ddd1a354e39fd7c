// Stand-in for the missing part of the Clusterkraf map clustering library
// (com.twotoasters.clusterkraf), which no registry here serves: a point with a map position and,
// once projected, a screen position.
package com.twotoasters.clusterkraf;

import android.graphics.Point;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

public abstract class b {

    /** The map position. */
    LatLng a;
    private Point screenPosition;

    b() {
    }

    /** Projects the map position to the screen. */
    void a(Projection projection) {
        screenPosition = projection.toScreenLocation(a);
    }

    /** The map position. */
    public LatLng c() {
        return a;
    }

    Point screenPosition() {
        return screenPosition;
    }

    void clearScreenPosition() {
        screenPosition = null;
    }
}
