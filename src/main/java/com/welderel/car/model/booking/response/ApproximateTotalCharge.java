/*
 * Wraps one Amount, which holds the approximate total charge of a RentalRate in the booking
 * response.
 */
package com.welderel.car.model.booking.response;

import androidx.annotation.Keep;

@Keep
public class ApproximateTotalCharge {

    public Amount amount;

}
