/*
 * Vendor name and logo address; Gson reads the JSON key "logo" into logoUrl.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Vendor {

    public String name;
    @SerializedName("logo")
    public String logoUrl;
}
