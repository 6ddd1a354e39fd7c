/*
 * Abstract hook receiving MarkerOptions together with a c instance.
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.MarkerOptions;

public abstract class m {

    public abstract void a(MarkerOptions markerOptions, c cluster);
}
