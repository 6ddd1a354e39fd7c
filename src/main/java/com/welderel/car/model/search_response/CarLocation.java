/*
 * Pick-up or return location of a car offer, with a distance and its unit, location codes and a
 * reference string.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class CarLocation {

    public String distance;
    public String uom;
    public String extendedLocationCode;
    public String locationCode;
    public String locationRef;

}
