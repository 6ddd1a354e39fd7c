/*
 * Holds a car rental's pickup and drop-off places and dates, its car type and its TotalTripCost
 * rate; every field except the rate is a string.
 */
package com.welderel.tripapproval.data.model.request

import androidx.annotation.Keep

@Keep
data class CarSegmentDetails(
    val pickupCityCode: String,
    val pickupCityId: String,
    val pickupCountryCode: String,
    val pickupDate: String,
    val dropOffCityCode: String,
    val dropOffCityId: String,
    val dropOffCountryCode: String,
    val dropOffDate: String,
    val carType: String,
    val pickupTravelPort: String,
    val dropOffTravelPort: String,
    val rentalRate: TotalTripCost
    )
