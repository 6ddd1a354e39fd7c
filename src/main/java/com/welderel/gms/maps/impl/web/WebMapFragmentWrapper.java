/*
 * Implements MapFragmentDelegate for the web map by delegating to a WebMapFragmentHolder, which
 * each factory method creates before returning. Map readiness is checked on demand.
 * registerMapCallback asks the holder for the current map controller and, if there is one, calls
 * the callback immediately instead of queuing it. Later identity checks compare against that same
 * holder's controller.
 */
package com.welderel.gms.maps.impl.web;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMapOptions;
import com.galletix.utils.LogManager;
import com.welderel.gms.maps.MapDelegate;
import com.welderel.gms.maps.MapFragmentDelegate;
import com.welderel.gms.maps.OnMapReadyCallback;

public class WebMapFragmentWrapper implements MapFragmentDelegate {

    private WebMapFragmentHolder holder;

    private WebMapFragmentWrapper() {
        //nothing
    }

    public static WebMapFragmentWrapper fromFragment(SupportWebMapFragment fragment) {
        WebMapFragmentWrapper wrapper = new WebMapFragmentWrapper();
        wrapper.holder = WebMapFragmentHolder.ofFragment(fragment);
        return wrapper;
    }

    public static WebMapFragmentWrapper create(String apiKey, GoogleMapOptions options) {
        WebMapFragmentWrapper wrapper = new WebMapFragmentWrapper();
        wrapper.holder = WebMapFragmentHolder.create(apiKey, options);
        return wrapper;
    }

    @Override
    public SupportWebMapFragment getFragment() {
        return holder.getFragment();
    }

    /**
     * Returns false while no map is available, so the caller can try again later. Once a map
     * exists, a null callback still counts as success. A callback that throws is logged and
     * reported as false rather than propagated.
     */
    @Override
    public boolean registerMapCallback(OnMapReadyCallback callback) {

        MapDelegate map = holder.getMap();
        if (map == null) {
            return false;
        }

        if (callback == null) {
            return true;
        }

        try {

            callback.onMapReady(map);

            return true;

        } catch (Exception e) {
            LogManager.getLogger("DEFAULT").logError("WebMapFragmentWrapper: calling onMapReady() failed", e);
            return false;
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        //nothing
    }

    @Override
    public void destroyView() {

    }

    @Override
    public boolean isCurrentMap(MapDelegate map) {
        // Compares by identity against the holder's current controller; null never matches, even
        // while the holder has no map yet.
        return map != null && map == holder.getMap();
    }
}
