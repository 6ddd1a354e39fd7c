// Stand-in for the missing part of the Clusterkraf map clustering library
// (com.twotoasters.clusterkraf), which no registry here serves: how points are clustered, drawn
// and answer clicks.
package com.twotoasters.clusterkraf;

public class Options {

    public enum ClusterClickBehavior { ZOOM_TO_BOUNDS, SHOW_INFO_WINDOW, NO_OP }

    public enum ClusterInfoWindowClickBehavior { ZOOM_TO_BOUNDS, HIDE_INFO_WINDOW, NO_OP }

    public enum SinglePointClickBehavior { SHOW_INFO_WINDOW, NO_OP }

    public enum SinglePointInfoWindowClickBehavior { HIDE_INFO_WINDOW, NO_OP }

    private int pixelDistanceToJoinCluster = 100;
    private double expandBoundsFactor = 0.5;
    private int zoomToBoundsPadding = 75;
    private ClusterClickBehavior clusterClickBehavior = ClusterClickBehavior.ZOOM_TO_BOUNDS;
    private ClusterInfoWindowClickBehavior clusterInfoWindowClickBehavior = ClusterInfoWindowClickBehavior.ZOOM_TO_BOUNDS;
    private SinglePointClickBehavior singlePointClickBehavior = SinglePointClickBehavior.SHOW_INFO_WINDOW;
    private SinglePointInfoWindowClickBehavior singlePointInfoWindowClickBehavior = SinglePointInfoWindowClickBehavior.HIDE_INFO_WINDOW;
    private m markerOptionsChooser;
    private k infoWindowDownstreamAdapter;
    private n onMarkerClickDownstreamListener;
    private o onInfoWindowClickDownstreamListener;
    private i.g processingListener;

    /** Sets the listener told when clustering starts and ends. */
    public void A(i.g listener) {
        processingListener = listener;
    }

    /** Sets what a single point does when clicked. */
    public void B(SinglePointClickBehavior behavior) {
        singlePointClickBehavior = behavior;
    }

    /** Sets what a single point's info window does when clicked. */
    public void C(SinglePointInfoWindowClickBehavior behavior) {
        singlePointInfoWindowClickBehavior = behavior;
    }

    /** Sets the padding, in pixels, around the bounds a cluster click zooms to. */
    public void D(int padding) {
        zoomToBoundsPadding = padding;
    }

    /** Sets what a cluster does when clicked. */
    public void s(ClusterClickBehavior behavior) {
        clusterClickBehavior = behavior;
    }

    /** Sets what a cluster's info window does when clicked. */
    public void t(ClusterInfoWindowClickBehavior behavior) {
        clusterInfoWindowClickBehavior = behavior;
    }

    /** Sets how far beyond the visible region points are clustered, as a share of its size. */
    public void u(double factor) {
        expandBoundsFactor = factor;
    }

    /** Sets the adapter that builds info windows. */
    public void v(k adapter) {
        infoWindowDownstreamAdapter = adapter;
    }

    /** Sets what fills in each marker's options. */
    public void w(m chooser) {
        markerOptionsChooser = chooser;
    }

    /** Sets the listener asked first when a marker is clicked. */
    public void x(n listener) {
        onMarkerClickDownstreamListener = listener;
    }

    /** Sets the listener asked first when an info window is clicked. */
    public void y(o listener) {
        onInfoWindowClickDownstreamListener = listener;
    }

    /** Sets the screen distance, in pixels, within which a point joins a cluster. */
    public void z(int pixels) {
        pixelDistanceToJoinCluster = pixels;
    }

    double e() {
        return expandBoundsFactor;
    }

    int j() {
        return pixelDistanceToJoinCluster;
    }

    int zoomToBoundsPadding() {
        return zoomToBoundsPadding;
    }

    ClusterClickBehavior clusterClickBehavior() {
        return clusterClickBehavior;
    }

    ClusterInfoWindowClickBehavior clusterInfoWindowClickBehavior() {
        return clusterInfoWindowClickBehavior;
    }

    SinglePointClickBehavior singlePointClickBehavior() {
        return singlePointClickBehavior;
    }

    SinglePointInfoWindowClickBehavior singlePointInfoWindowClickBehavior() {
        return singlePointInfoWindowClickBehavior;
    }

    m markerOptionsChooser() {
        return markerOptionsChooser;
    }

    k infoWindowDownstreamAdapter() {
        return infoWindowDownstreamAdapter;
    }

    n onMarkerClickDownstreamListener() {
        return onMarkerClickDownstreamListener;
    }

    o onInfoWindowClickDownstreamListener() {
        return onInfoWindowClickDownstreamListener;
    }

    i.g processingListener() {
        return processingListener;
    }
}
