package com.syrivel.common;

import java.util.ArrayList;

/**
 * The trip segments of a flight search and the event reported when its link is opened.
 */
public interface SherpaSearchApi {

    boolean hasSegments();

    ArrayList getSegments();

    TrackingEvent getTrackingEvent(SherpaDataProvider dataProvider);
}
