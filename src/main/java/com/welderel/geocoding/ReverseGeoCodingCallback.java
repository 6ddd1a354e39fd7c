/*
 * Receives the resolved city, or null when the lookup failed or found nothing.
 */
package com.welderel.geocoding;

public interface ReverseGeoCodingCallback {

    public void onCityResolved(ReverseGeoCodingCity reverseGeoCodingCity);

}
