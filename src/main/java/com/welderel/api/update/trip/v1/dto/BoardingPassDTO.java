/*
 * A data object holding a boarding pass's barcode through a getter and setter.
 */
package com.welderel.api.update.trip.v1.dto;

public class BoardingPassDTO {
    private BarcodeDTO barcode;

    public BarcodeDTO getBarcode() {
        return barcode;
    }

    public void setBarcode(BarcodeDTO barcode) {
        this.barcode = barcode;
    }
}
