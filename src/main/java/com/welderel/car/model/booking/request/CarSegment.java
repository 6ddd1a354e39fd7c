/*
 * Car segment of a booking request: where and when the car is picked up and returned, which vendor
 * and vehicle, and the rate qualifier, total price, extras and saved payment preference to apply.
 */
package com.welderel.car.model.booking.request;

import androidx.annotation.Keep;

import com.welderel.car.model.prebooking.response.SavedPaymentMethod;

import java.util.ArrayList;

@Keep
public class CarSegment {
    public String pickupLocationCode;
    public String extendedPickupLocationCode;
    public String returnLocationCode;
    public String extendedDropOffLocationCode;
    public String pickupDate;
    public String pickupTime;
    public String returnDate;
    public String returnTime;
    public String guaranteeType;
    public String vendorCode;
    public String vehicleType;
    /**
     * This is a primitive, so it reads as 0 until set rather than null.
     */
    public int quantity;
    public RateQualifier rateQualifier;
    public String flightNumber;
    public CarTotalPrice carTotalPrice;
    public ArrayList<String> carExtrasPrefs;
    public SavedPaymentMethod rentalPaymentPref;
}
