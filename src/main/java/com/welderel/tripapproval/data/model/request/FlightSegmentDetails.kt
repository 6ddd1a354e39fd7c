/*
 * Describes one flight leg by origin and destination codes, travel class and date; both city IDs
 * default to empty, so callers may omit them.
 */
package com.welderel.tripapproval.data.model.request

import androidx.annotation.Keep

@Keep
data class FlightSegmentDetails(
    val destinationCityCode: String,
    val destinationCountryCode: String,
    val destinationTravelPort: String,
    val originCityCode: String,
    val originCountryCode: String,
    val originTravelPort: String,
    val travelClass: String,
    val travelDate: String,
    val originCityId: String = "",
    val destinationCityId: String = ""
)
