// Stand-in for the missing part of the Clusterkraf map clustering library
// (com.twotoasters.clusterkraf), which no registry here serves: a cluster of points, placed and
// measured at its first point, shown as one marker.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class c extends b {

    private final ArrayList<l> points = new ArrayList<>();
    private final Projection projection;

    c(l first, Projection projection, boolean transition) {
        this.projection = projection;
        a = first.c();
        a(projection);
        points.add(first);
    }

    /** Forgets the screen positions, which a new projection makes stale. */
    void b() {
        clearScreenPosition();
        for (l point : points) {
            point.clearScreenPosition();
        }
    }

    /** Screen distance, in pixels, from this cluster to a projected point. */
    double d(l point) {
        if (screenPosition() == null) {
            a(projection);
        }
        return com.twotoasters.clusterkraf.util.a.b(screenPosition(), point.screenPosition());
    }

    /** Adds a point. */
    void g(l point) {
        points.add(point);
    }

    /** The point at an index. */
    public l j(int index) {
        return points.get(index);
    }

    /** The points. */
    public ArrayList<l> k() {
        return points;
    }

    /** The number of points. */
    public int l() {
        return points.size();
    }

    LatLngBounds bounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (l point : points) {
            builder.include(point.c());
        }
        return builder.build();
    }
}
