/*
 * One extra charge of a car offer, giving the amount and currency as text along with mileage
 * allowance data.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class VehicleCharge {
    /**
     * These three constants spell the VehicleCharges field names extraDay, extraHour and
     * extraMile.
     */
    public static final String CAR_CHARGE_TYPE_EXTRA_DAY = "extraDay";
    public static final String CAR_CHARGE_TYPE_EXTRA_HOUR = "extraHour";
    public static final String CAR_CHARGE_TYPE_EXTRA_MILE = "extraMile";

    public String amount;
    public String currencyCode;
    public boolean isMileageUnlimited;
    public double mileageAllowance;
    public String extraMileageCharge;
}
