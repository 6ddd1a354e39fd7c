/*
 * The trip-level form of an update request: a TripQueryDTO that selects the trip and a TripDTO
 * holding the new values, both settable.
 */
package com.welderel.api.update.trip.v1.dto;

public class UpdateTripRequestDTO {


    private TripQueryDTO query;
    private TripDTO update;

    public TripQueryDTO getQuery() {
        return query;
    }

    public TripDTO getUpdate() {
        return update;
    }

    public void setQuery(TripQueryDTO query) {
        this.query = query;
    }

    public void setUpdate(TripDTO update) {
        this.update = update;
    }

}
