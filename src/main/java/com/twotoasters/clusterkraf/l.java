/*
 * Sets the inherited field a to the given LatLng and carries an arbitrary object, written by h and
 * read by g.
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.LatLng;

public class l extends b {
    private Object c;

    public l(LatLng position) {
        super();
        this.a = position;
    }

    public Object g() {
        return c;
    }

    public void h(Object data) {
        this.c = data;
    }
}
