/*
 * Rate of a booked car: an amount, a total amount, an approximate total charge, a membership id
 * and the allowable distance as text.
 */
package com.welderel.car.model.booking.response;

import androidx.annotation.Keep;

@Keep
public class RentalRate {

    public Amount amount;
    public Amount totalAmount;
    public ApproximateTotalCharge approximateTotalCharge;
    public String membershipId;
    public String allowableDistance;

}
