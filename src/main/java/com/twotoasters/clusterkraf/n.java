/*
 * Single-method interface returning a boolean for a map Marker and a c instance.
 */
package com.twotoasters.clusterkraf;

public interface n {

    public boolean a(com.google.android.gms.maps.model.Marker marker, c cluster);
}
