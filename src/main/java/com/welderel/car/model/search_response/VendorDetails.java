/*
 * Code and name of the vendor that runs a rental location.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class VendorDetails {
    public String code;
    public String name;

}
