/*
 * Single-method interface T, returning a boolean for a map Marker and a c instance.
 */
package com.twotoasters.clusterkraf;

public interface o {

    boolean T(com.google.android.gms.maps.model.Marker marker, c cluster);
}
