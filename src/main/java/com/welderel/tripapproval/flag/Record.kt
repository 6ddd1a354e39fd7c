/*
 * Holds origin and destination city, country and port strings, a nested TravelClass and a date
 * string, all nullable.
 */
package com.welderel.tripapproval.flag

import androidx.annotation.Keep

@Keep
data class Record(
        val destinationCityCode: String?,
        val destinationCountryCode: String?,
        val destinationTravelPort: String?,
        val originCityCode: String?,
        val originCountryCode: String?,
        val originTravelPort: String?,
        val travelClass: TravelClass?,
        val travelDate: String?
)
