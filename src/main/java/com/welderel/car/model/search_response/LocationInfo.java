/*
 * Latitude and longitude kept as strings, plus the postal Address of a rental location.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class LocationInfo {
    public String latitude;
    public String longitude;
    public Address address;
}
