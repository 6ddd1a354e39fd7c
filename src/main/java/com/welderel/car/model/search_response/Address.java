/*
 * Street line, city, state or province code, postal code and country of a rental location, used
 * inside LocationInfo.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class Address {
    public String addressLine1;
    public String city;
    public String stateProvinceCode;
    public String postalCode;
    public String country;
}
