/*
 * Pairs a TripAlertsRedifinedData with the wall-clock time, in milliseconds, at which the wrapper
 * was built; neither value changes afterward.
 */
package com.welderel.travelalerts;

public class TimestampedTripAlerts {
    private long timestamp;
    private TripAlertsRedifinedData data;

    public TimestampedTripAlerts(TripAlertsRedifinedData data) {
        this.data = data;
        this.timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public TripAlertsRedifinedData getData() {
        return data;
    }
}
