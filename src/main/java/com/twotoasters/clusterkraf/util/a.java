/*
 * Euclidean distance helpers: a works on raw coordinates, so (0, 0) to (3, 4) gives 5, and b on
 * two Points.
 */
package com.twotoasters.clusterkraf.util;

import android.graphics.Point;

public abstract class a {

    public static double a(double x1, double y1, double x2, double y2) {
        double xDiff = Math.abs(x1 - x2);
        double yDiff = Math.abs(y1 - y2);
        return Math.sqrt(Math.pow(xDiff, 2) + Math.pow(yDiff, 2));
    }

    public static double b(Point a, Point b) {
        // A null Point yields 0, the same result as two identical points.
        if(a ==null || b == null) return 0;
        return a(a.x, a.y, b.x, b.y);
    }
}
