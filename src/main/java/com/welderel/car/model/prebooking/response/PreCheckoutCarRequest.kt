/*
 * Immutable request payload bundling vendor, pickup and drop-off date, time and location,
 * currency, rate, membership and traveler values, all as strings, with no validation or formatting
 * applied here.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class PreCheckoutCarRequest
    (val vendorCode: String,
     val pickUpDate: String,
     val pickUpTime: String,
     val pickUpLocationCode: String,
     val dropOffDate: String,
     val dropOffTime: String,
     val dropOffLocationCode: String,
     val currencyCode: String,
     val rateCode: String,
     val corporateIds: String,
     val frequentTravelerMembershipNumber: String,
     val equipmentCode: String,
     val vehicleType: String,
     val travelerGuid: String)
