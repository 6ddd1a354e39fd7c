package com.welderel.telnetia.model;

/**
 * One UI event of the arranger logic, queued in TelneTiaModel's UI event queue. The type is the
 * event code, the result code the period (-1: past trips 0: past + upcoming 1: upcoming) and the
 * trip id the extra that was dispatched with it (a trip id, a user id or a note).
 */
public class TripsLoadingEvent {

    private final String type;
    private final int loadType; //-1: skeleton 0: skeleton+full 1: full
    private final int resultCode;
    private final String tripId;

    public TripsLoadingEvent(String type, int loadType, int resultCode, String tripId) {
        this.type = type;
        this.loadType = loadType;
        this.resultCode = resultCode;
        this.tripId = tripId;
    }

    public String getType() {
        return type;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getTripId() {
        return tripId;
    }

    @Override
    public String toString() {
        return String.format("%s / type=%d / period=%d (id=%s)", type, loadType, resultCode, tripId);
    }
}
