/*
 * Holds a single SupportWebMapFragment, built by one of two static factories, and gives access to
 * the fragment and to its map controller.
 */
package com.welderel.gms.maps.impl.web;

import com.google.android.gms.maps.GoogleMapOptions;
import com.welderel.gms.maps.MapDelegate;

class WebMapFragmentHolder {

    private SupportWebMapFragment fragment;

    private WebMapFragmentHolder() {

    }

    public static WebMapFragmentHolder ofFragment(SupportWebMapFragment fragment) {
        WebMapFragmentHolder holder = new WebMapFragmentHolder();
        // A null fragment is replaced by one created with no API key and no options, so this path
        // never stores a null.
        if (fragment == null) {
            fragment = SupportWebMapFragment.newInstance(null, null);
        }
        holder.fragment = fragment;
        return holder;
    }

    public static WebMapFragmentHolder create(String apiKey, GoogleMapOptions options) {
        WebMapFragmentHolder holder = new WebMapFragmentHolder();
        holder.fragment = SupportWebMapFragment.newInstance(apiKey, options);
        return holder;
    }

    public SupportWebMapFragment getFragment() {
        return fragment;
    }

    /**
     * Returns whatever the fragment's controller is at the moment; WebMapFragmentWrapper treats a
     * null result as the map not being ready yet.
     */
    public MapDelegate getMap() {
        return fragment.getMapController();
    }
}
