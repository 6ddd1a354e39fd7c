/*
 * One booked car in the booking response: confirmation number, rental company name and code,
 * frequent traveler entries, the rental rate, and the pick-up and drop-off points.
 */
package com.welderel.car.model.booking.response;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Car {
    /**
     * This is a primitive int, so a missing value reads as 0.
     */
    public int dayOfWeek;
    public String confirmationNumber;
    public String carRentalName;
    public String carRentalCode;
    public ArrayList<FrequentTraveler> frequentTravelerList;
    public RentalRate rentalRate;

    public ReleasingPoint pickUp;
    public ReleasingPoint dropOff;

}
