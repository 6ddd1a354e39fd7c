package com.welderel.api.update.trip.v1.dto;

/**
 * Barcode of a boarding pass update: its type and its Base64 data.
 */
public class BarcodeDTO {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }
}
