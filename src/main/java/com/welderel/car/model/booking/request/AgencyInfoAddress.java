/*
 * Plain holder for the agency address in a car booking request; every field is public and set
 * directly, with no checks.
 */
package com.welderel.car.model.booking.request;

import androidx.annotation.Keep;

@Keep
public class AgencyInfoAddress {
    public String countryCode;
    public String postalCode;
    public String stateCode;
    public String cityName;
    public String streetNmbr;
    public boolean hosted;
    public String addressLine;
}
