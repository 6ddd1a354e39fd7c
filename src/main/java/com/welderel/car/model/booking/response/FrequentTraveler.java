/*
 * One frequent traveler entry on a booked car, holding only its membership number string.
 */
package com.welderel.car.model.booking.response;

import androidx.annotation.Keep;

@Keep
public class FrequentTraveler {
    public String membershipNumber;

}
