// Stand-in for the missing part of the Clusterkraf map clustering library
// (com.twotoasters.clusterkraf), which no registry here serves. It clusters the points near the
// visible region whenever the camera settles, draws one marker a cluster with the options'
// marker chooser, and answers marker and info window clicks: first the options' listeners, then
// the options' behaviour.
package com.twotoasters.clusterkraf;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class i {

    /** Told when clustering starts and when its markers are drawn. */
    public interface g {
        void M();

        void l0();
    }

    private final WeakReference<GoogleMap> mapRef;
    private final Options options;
    private final ArrayList<l> points = new ArrayList<>();
    private ArrayList<c> clusters = new ArrayList<>();
    private final Map<Marker, c> clustersByMarker = new HashMap<>();
    private final Map<c, Marker> markersByCluster = new HashMap<>();

    public i(GoogleMap map, Options options, ArrayList<l> initialPoints) {
        this.mapRef = new WeakReference<>(map);
        this.options = options;
        if (initialPoints != null) {
            points.addAll(initialPoints);
        }
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                cluster();
            }
        });
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return onClick(marker);
            }
        });
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                onInfoWindowClicked(marker);
            }
        });
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                k adapter = i.this.options.infoWindowDownstreamAdapter();
                return adapter == null ? null : adapter.b(marker, clustersByMarker.get(marker));
            }

            @Override
            public View getInfoContents(Marker marker) {
                k adapter = i.this.options.infoWindowDownstreamAdapter();
                return adapter == null ? null : adapter.d(marker, clustersByMarker.get(marker));
            }
        });
        cluster();
    }

    /** Adds points and clusters again. */
    public void z(ArrayList<l> newPoints) {
        points.addAll(newPoints);
        cluster();
    }

    /**
     * Replaces all points. When the camera is about to move, clustering waits for it to settle;
     * otherwise it is done now.
     */
    public void B(ArrayList<l> newPoints, boolean cameraMoving) {
        points.clear();
        points.addAll(newPoints);
        if (!cameraMoving) {
            cluster();
        }
    }

    /** Redraws the marker of the cluster holding the point with this data. */
    public void O(Object data) {
        N(Collections.singleton(data));
    }

    /** Redraws the markers of the clusters holding points with these data. */
    public void N(Collection<?> data) {
        for (c cluster : new ArrayList<>(clusters)) {
            for (l point : cluster.k()) {
                if (data.contains(point.g())) {
                    redraw(cluster);
                    break;
                }
            }
        }
    }

    /** Redraws every marker. */
    public void b0() {
        for (c cluster : new ArrayList<>(clusters)) {
            redraw(cluster);
        }
    }

    /** Removes every point and marker. */
    public void U() {
        points.clear();
        removeMarkers();
        clusters = new ArrayList<>();
    }

    /**
     * This stub clusters synchronously on the calling thread and swaps every marker at once, with
     * no transition animation; Clusterkraf itself runs clustering in a background task and
     * animates markers between the old and new clusters.
     */
    private void cluster() {
        GoogleMap map = mapRef.get();
        if (map == null) {
            return;
        }
        g listener = options.processingListener();
        if (listener != null) {
            listener.M();
        }
        c shown = null;
        for (Map.Entry<Marker, c> entry : clustersByMarker.entrySet()) {
            if (entry.getKey().isInfoWindowShown()) {
                shown = entry.getValue();
            }
        }
        j builder = new j(map.getProjection(), options, null);
        builder.a(points);
        ArrayList<c> built = builder.d();
        removeMarkers();
        clusters = built == null ? new ArrayList<>() : built;
        k adapter = options.infoWindowDownstreamAdapter();
        for (c cluster : clusters) {
            Marker marker = draw(map, cluster);
            if (shown != null && adapter != null && adapter.c(shown, cluster)) {
                marker.showInfoWindow();
            }
        }
        if (listener != null) {
            listener.l0();
        }
    }

    private Marker draw(GoogleMap map, c cluster) {
        MarkerOptions markerOptions = new MarkerOptions().position(cluster.c());
        m chooser = options.markerOptionsChooser();
        if (chooser != null) {
            chooser.a(markerOptions, cluster);
        }
        Marker marker = map.addMarker(markerOptions);
        clustersByMarker.put(marker, cluster);
        markersByCluster.put(cluster, marker);
        return marker;
    }

    private void redraw(c cluster) {
        GoogleMap map = mapRef.get();
        Marker old = markersByCluster.remove(cluster);
        if (map == null || old == null) {
            return;
        }
        boolean shown = old.isInfoWindowShown();
        clustersByMarker.remove(old);
        old.remove();
        Marker marker = draw(map, cluster);
        if (shown) {
            marker.showInfoWindow();
        }
    }

    private void removeMarkers() {
        for (Marker marker : clustersByMarker.keySet()) {
            marker.remove();
        }
        clustersByMarker.clear();
        markersByCluster.clear();
    }

    private boolean onClick(Marker marker) {
        c cluster = clustersByMarker.get(marker);
        if (cluster == null) {
            return false;
        }
        n downstream = options.onMarkerClickDownstreamListener();
        if (downstream != null && downstream.a(marker, cluster)) {
            return true;
        }
        if (cluster.l() > 1) {
            switch (options.clusterClickBehavior()) {
                case ZOOM_TO_BOUNDS:
                    zoomTo(cluster);
                    break;
                case SHOW_INFO_WINDOW:
                    marker.showInfoWindow();
                    break;
                default:
                    break;
            }
        } else if (options.singlePointClickBehavior() == Options.SinglePointClickBehavior.SHOW_INFO_WINDOW) {
            marker.showInfoWindow();
        }
        return true;
    }

    private void onInfoWindowClicked(Marker marker) {
        c cluster = clustersByMarker.get(marker);
        if (cluster == null) {
            return;
        }
        o downstream = options.onInfoWindowClickDownstreamListener();
        if (downstream != null && downstream.T(marker, cluster)) {
            return;
        }
        if (cluster.l() > 1) {
            switch (options.clusterInfoWindowClickBehavior()) {
                case ZOOM_TO_BOUNDS:
                    zoomTo(cluster);
                    break;
                case HIDE_INFO_WINDOW:
                    marker.hideInfoWindow();
                    break;
                default:
                    break;
            }
        } else if (options.singlePointInfoWindowClickBehavior() == Options.SinglePointInfoWindowClickBehavior.HIDE_INFO_WINDOW) {
            marker.hideInfoWindow();
        }
    }

    private void zoomTo(c cluster) {
        GoogleMap map = mapRef.get();
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(cluster.bounds(), options.zoomToBoundsPadding()));
        }
    }
}
