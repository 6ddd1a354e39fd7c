/*
 * Keeps the points that fall inside the map's visible region, widened on each side by a factor
 * from the options, and groups them in d() with one greedy pass. Points arrive through a(), either
 * from the constructor's initial c list or from later calls, and b() stores each accepted point
 * once, in arrival order. The projection and its visible region are captured at construction and
 * held weakly.
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

class j {

    private final Options a;
    /**
     * Accepted points in arrival order; d() walks this list, so the order decides which c a point
     * joins, while set c only blocks adding a point twice.
     */
    private final ArrayList<l> b = new ArrayList<>();

    private final HashSet<l> c = new HashSet<>();

    /**
     * If either referent has been collected, a() drops incoming points and d() returns null
     * instead of a list.
     */
    private final WeakReference<Projection> d;
    private final WeakReference<VisibleRegion> e;

    j(Projection projection, Options options, ArrayList<c> initialClusters) {
        this.a = options;
        d = new WeakReference<>(projection);
        // The region is read once here, so later camera moves never change which points this
        // instance accepts.
        e = new WeakReference<>(projection.getVisibleRegion());

        if (initialClusters != null) {
            c(initialClusters);
        }
    }

    private void b(l point, Projection projection, LatLngBounds expandedBounds) {
        // A null expanded bounds from e() rejects every point.
        if (expandedBounds != null && expandedBounds.contains(point.c()) && !c.contains(point)) {
            point.a(projection);
            b.add(point);
            c.add(point);
        }
    }

    private void c(ArrayList<c> initialClusters) {
        for (c cluster : initialClusters) {
            cluster.b();
            a(cluster.k());
        }
    }

    private LatLngBounds e(LatLngBounds bounds) {
        Options options = this.a;
        if (bounds != null && options != null) {
            double factor = options.e();

            final LatLng newNE;
            final LatLng newSW;

            // the bounds cross the antimeridian when the east edge lies west of the west edge
            boolean wrap = bounds.northeast.longitude < bounds.southwest.longitude;
            double heightDiff = bounds.northeast.latitude - bounds.southwest.latitude;
            // Across the antimeridian the width counts through 180: NE -170 and SW 170 give -170 +
            // 180 + (180 - 170) = 20.
            double widthDiff = wrap ? bounds.northeast.longitude + 180 + (180 - bounds.southwest.longitude) : bounds.northeast.longitude - bounds.southwest.longitude;
            // Each edge moves out by its own span times the factor: SW (10, 20) and NE (20, 40)
            // with factor 0.5 become SW (5, 10) and NE (25, 50).
            newNE = new LatLng(bounds.northeast.latitude + (heightDiff * factor), bounds.northeast.longitude + (widthDiff * factor));
            newSW = new LatLng(bounds.southwest.latitude - (heightDiff * factor), bounds.southwest.longitude - (widthDiff * factor));

            return new LatLngBounds(newSW, newNE);
        }

        return null;
    }

    private Projection f() {
        return d.get();
    }

    private VisibleRegion g() {
        return e.get();
    }

    void a(ArrayList<l> points) {
        if (points == null) return;

        Projection projection = f();
        VisibleRegion visibleRegion = g();
        if (projection != null && visibleRegion != null) {
            LatLngBounds expandedBounds = e(visibleRegion.latLngBounds);
            for (l point : points) {
                b(point, projection, expandedBounds);
            }
        }
    }

    ArrayList<c> d() {
        ArrayList<c> clusters = null;

        Projection projection = f();
        if (projection != null) {
            clusters = new ArrayList<>(b.size());
            for (l point : b) {
                boolean found = false;
                for (c cluster : clusters) {
                    double distance = cluster.d(point);
                    // First fit: the point joins the first existing c whose d(point) is at most
                    // a.j(), so the result depends on list order.
                    if (distance <= a.j()) {
                        cluster.g(point);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    clusters.add(new c(point, projection, false));
                }
            }
        }
        return clusters;
    }
}
