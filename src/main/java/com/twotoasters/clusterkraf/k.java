/*
 * Callback contract over c: one boolean method comparing two instances and two View-returning
 * methods taking a map Marker.
 */
package com.twotoasters.clusterkraf;

import android.view.View;

public interface k {

    public boolean c(c initial, c secondary);

    public View b(com.google.android.gms.maps.model.Marker marker, c cluster);

    public View d(com.google.android.gms.maps.model.Marker marker, c cluster);
}
