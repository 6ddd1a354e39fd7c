/*
 * Describes one travel segment from an origin to a destination, each with city, country and
 * travel-port codes, plus the travel class and the date as a string.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class SegmentDetail(
    val destination: Destination,
    val destinationCityCode: String,
    val destinationCountryCode: String,
    val destinationTravelPort: String,
    val origin: Origin,
    val originCityCode: String,
    val originCountryCode: String,
    val originTravelPort: String,
    val travelClass: TravelClass,
    val travelDate: String
) : LoadedInRuntime
