/*
 * Aggregates every section of a car checkout screen into one object: pick-up and return location
 * blocks, traveler details, emission data, vehicle and payment info, extra fees, amenities, deal
 * perks and the cancellation text. The constructor sets only the free-cancellation flag. Every
 * other section starts null and is attached later through its setter, so readers must allow for
 * sections that were never set. Getters and setters pass the stored references straight through. A
 * caller that changes a returned object or list changes what this model holds.
 */
package com.welderel.car.model;

import androidx.annotation.Keep;

import com.welderel.car.model.search_response.Emission;
import com.welderel.model.NamedOptionSet;
import com.welderel.model.TextCollapsingContainerModel;

import java.util.ArrayList;

@Keep
public class CarCheckoutModel {
    private CarCheckoutGeneralInfo locationFrom;
    private CarCheckoutGeneralInfo locationTo;
    private CarTravelerDetails travelerInfoModel;
    private Emission emission;
    private CarCheckoutVehicleInfo vehicleInfo;
    private CarCheckoutPaymentInfo paymentInfo;
    private NamedOptionSet extraFeeModel;
    private CarAmenitiesModel amenitiesModel;
    private ArrayList<CarDealPerkLineModel> dealPerksInfo;
    /**
     * Fixed at construction, and no getter or setter is shown for it.
     */
    private boolean isFreeCancellation;
    private TextCollapsingContainerModel cancellationModel;

    /**
     * Every section field other than the free-cancellation flag starts null here.
     */
    public CarCheckoutModel(boolean isFreeCancellation) {
        this.isFreeCancellation = isFreeCancellation;

    }

    public CarAmenitiesModel getAmenitiesModel() {
        return amenitiesModel;
    }

    public TextCollapsingContainerModel getCancellationModel() {
        return cancellationModel;
    }

    public ArrayList<CarDealPerkLineModel> getDealPerksInfo() {
        return dealPerksInfo;
    }

    public Emission getEmission() {
        return emission;
    }

    public NamedOptionSet getExtraFeeModel() {
        return extraFeeModel;
    }

    public CarCheckoutGeneralInfo getLocationFrom() {
        return locationFrom;
    }

    public CarCheckoutGeneralInfo getLocationTo() {
        return locationTo;
    }

    public CarCheckoutPaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public CarTravelerDetails getTravelerInfoModel() {
        return travelerInfoModel;
    }

    public CarCheckoutVehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setAmenitiesModel(CarAmenitiesModel amenitiesModel) {
        this.amenitiesModel = amenitiesModel;
    }

    public void setCancellationModel(TextCollapsingContainerModel cancellationModel) {
        this.cancellationModel = cancellationModel;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * through getDealPerksInfo.
     */
    public void setDealPerksInfo(ArrayList<CarDealPerkLineModel> dealPerksInfo) {
        this.dealPerksInfo = dealPerksInfo;
    }

    public void setEmission(Emission emission) {
        this.emission = emission;
    }

    public void setExtraFeeModel(NamedOptionSet extraFeeModel) {
        this.extraFeeModel = extraFeeModel;
    }

    public void setLocationFrom(CarCheckoutGeneralInfo locationFrom) {
        this.locationFrom = locationFrom;
    }

    public void setLocationTo(CarCheckoutGeneralInfo locationTo) {
        this.locationTo = locationTo;
    }

    public void setPaymentInfo(CarCheckoutPaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setTravelerInfoModel(CarTravelerDetails travelerInfoModel) {
        this.travelerInfoModel = travelerInfoModel;
    }

    public void setVehicleInfo(CarCheckoutVehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }
}
