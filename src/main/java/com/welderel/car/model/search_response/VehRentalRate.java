/*
 * Rate of a car offer: extra charges, vehicle details, rate code, cancellation and guarantee text,
 * two total prices as doubles, a currency code, and mileage allowance.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class VehRentalRate {

    public VehicleCharges vehicleCharges;
    public Vehicle vehicle;
    public String rateCode;
    public String cancellationPolicy;
    public String guaranteedType;
    public String policySupplierDealCodeValue;
    /**
     * The numeric and boolean fields are primitives, so they read as 0 or false when unset and are
     * never null.
     */
    public double totalPrice;
    public int mileageAllowance;
    public String currencyCode;
    public String uom;
    public String guaranteeInd;
    public double totalPriceUsd;
    public boolean isMileageUnlimited;
}
