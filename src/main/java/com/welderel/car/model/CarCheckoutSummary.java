/*
 * Immutable bundle of a completed car booking response and the general, vehicle and payment
 * display parts built for the checkout summary. The record locator and confirmation number are
 * read straight from the nested response.
 */
package com.welderel.car.model;

import com.welderel.car.model.booking.response.CarBookingResponse;

public class CarCheckoutSummary {
    private CarBookingResponse bookingResponse;
    private CarCheckoutGeneralInfo generalInfo;
    private CarCheckoutGeneralInfo secondaryGeneralInfo;
    private CarCheckoutPaymentInfo paymentInfo;
    private CarCheckoutVehicleInfo vehicleInfo;
    boolean modifiable;
    boolean guaranteed;
    boolean prepaid;

    public CarCheckoutSummary(CarBookingResponse bookingResponse, CarCheckoutGeneralInfo info, CarCheckoutGeneralInfo secondaryInfo, CarCheckoutVehicleInfo vinfo, CarCheckoutPaymentInfo payment, boolean guaranteed, boolean prepaid, boolean modifiable) {
        this.bookingResponse = bookingResponse;
        this.generalInfo = info;
        this.secondaryGeneralInfo = secondaryInfo;
        this.vehicleInfo = vinfo;
        this.paymentInfo = payment;
        this.modifiable = modifiable;
        this.guaranteed = guaranteed;
        this.prepaid = prepaid;
    }

    public CarCheckoutGeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public CarCheckoutGeneralInfo getSecondaryGeneralInfo() {
        return secondaryGeneralInfo;
    }

    /**
     * Dereferences the whole response chain, so a null response, reservation or booking throws
     * NullPointerException.
     */
    public String getRecordLocator() {
        return bookingResponse.carReservation.booking.recordLocator;
    }

    public CarCheckoutPaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public CarCheckoutVehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    /**
     * Uses only the first car of the segment group. An empty car list throws
     * IndexOutOfBoundsException.
     */
    public String getConfirmationNumber() {
        return bookingResponse.carReservation.booking.segmentGroup.carList.get(0).confirmationNumber;
    }

    public boolean isModifiable() {
        return modifiable;
    }
}
