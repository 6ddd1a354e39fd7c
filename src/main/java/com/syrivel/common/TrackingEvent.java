package com.syrivel.common;

import java.util.Map;

/**
 * An analytics event: its name and properties.
 */
public class TrackingEvent {

    public final String name;
    public final Map properties;

    public TrackingEvent(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }
}
