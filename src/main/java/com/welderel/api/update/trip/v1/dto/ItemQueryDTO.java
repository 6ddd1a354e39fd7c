/*
 * Names the item to update by its item id and the id of its trip. Both are plain strings with no
 * validation.
 */
package com.welderel.api.update.trip.v1.dto;

public class ItemQueryDTO {
    private String itemId;
    private String tripId;

    public String getItemId() {
        return itemId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

}
