/*
 * Groups the extra-day, extra-hour and extra-mile VehicleCharge of a rate; any of them stays null
 * when unset.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class VehicleCharges {

    public VehicleCharge extraDay;
    public VehicleCharge extraHour;
    public VehicleCharge extraMile;

}
