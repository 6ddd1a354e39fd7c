/*
 * Vehicle details of a car offer: door type, seats, category, transmission, emission, ACRISS code
 * and bag capacity.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Vehicle {

    /**
     * Gson fills this field from the JSON key "type", not from "doorType".
     */
    @SerializedName("type")
    public String doorType;
    public int seats;
    public String category;
    public String transmission;
    public Emission emission;
    public String acrissCode;
    public Bags bags;
}
