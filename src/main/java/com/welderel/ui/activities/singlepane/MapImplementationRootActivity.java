package com.welderel.ui.activities.singlepane;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.R;
import com.google.android.gms.maps.model.LatLng;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.log.AppLog;
import com.welderel.gms.maps.MapDelegate;
import com.welderel.gms.maps.MapMarker;
import com.welderel.gms.maps.OnMapReadyCallback;
import com.welderel.gms.maps.SupportMapFragmentWrapperBase;
import com.welderel.maps.MapFragmentFactory;

/**
 * Shows a map in the content frame. This screen pins the point of the MAP_DEFAULT_PARAMETER_*
 * extras; subclasses draw their own points in refreshMap, called each time the map is ready.
 */
public class MapImplementationRootActivity extends SinglePaneItineraryActivity implements MapDelegate.MarkerClickListener {

    private static final String MAP_FRAGMENT_TAG = "MAP_IMPLEMENTATION_FRAGMENT";

    /**
     * Holds the map once the fragment has handed it over; getMap is null before that.
     */
    public static class MapProvider {
        private MapDelegate map;

        public MapDelegate getMap() {
            return map;
        }
    }

    protected final MapProvider mapProvider = new MapProvider();

    @Override
    protected void addContentFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, MapFragmentFactory.newMapFragment(getString(R.string.cwttogo_google_api_key), null), MAP_FRAGMENT_TAG).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (fragment instanceof SupportMapFragmentWrapperBase) {
            ((SupportMapFragmentWrapperBase) fragment).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapUnavailable() {
                    AppLog.error(getLogTag(), "map unavailable");
                }

                @Override
                public void onMapReady(MapDelegate mapDelegate) {
                    mapProvider.map = mapDelegate;
                    refreshMap();
                }
            });
        }
    }

    /**
     * Pins the extras' point with its title and moves the camera to it. Missing or unparsable
     * coordinates leave the map empty.
     */
    protected void refreshMap() {
        MapDelegate map = mapProvider.getMap();
        if (map == null) {
            return;
        }
        map.clear();
        LatLng position;
        try {
            position = new LatLng(Double.parseDouble(getIntent().getStringExtra("MAP_DEFAULT_PARAMETER_LATITUDE")),
                    Double.parseDouble(getIntent().getStringExtra("MAP_DEFAULT_PARAMETER_LONGITUDE")));
        } catch (RuntimeException e) {
            AppLog.error(getLogTag(), "wrong map parameters");
            return;
        }
        map.addMarker(map.getMarkerFactory().newMarkerOptions()
                .setPosition(position)
                .setTitle(getIntent().getStringExtra("MAP_DEFAULT_PARAMETER_TITLE"))
                .setSnippet(getIntent().getStringExtra("MAP_DEFAULT_PARAMETER_TITLE2"))
                .setIcon(map.getMapFactory().createIcon(getIntent().getIntExtra("MAP_DEFAULT_PARAMETER_PIN_ID", R.drawable.map_pin))));
        map.moveCamera(map.getCameraUpdateFactory().newLatLngZoom(position, 10));
    }

    /**
     * Leaves the click to the map, which shows the marker's info window.
     */
    @Override
    public boolean onMarkerClick(MapMarker marker) {
        return false;
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.itemDetails.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.mapImplementationRoot.toString();
    }
}
