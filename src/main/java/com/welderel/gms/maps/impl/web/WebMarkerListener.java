/*
 * Callbacks through which a WebMarker reports updates and removal to its owner.
 */
package com.welderel.gms.maps.impl.web;

interface WebMarkerListener {
    void onMarkerUpdated(WebMarker marker);

    void onMarkerRemoved(WebMarker marker);
}
