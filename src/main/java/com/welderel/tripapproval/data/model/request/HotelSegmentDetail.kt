/*
 * Describes one hotel stay for a trip approval request, with dates, destination codes and an
 * average nightly rate; destinationCityId is optional.
 */
package com.welderel.tripapproval.data.model.request

import androidx.annotation.Keep

@Keep
data class HotelSegmentDetail(
    val averageNightlyRate: TotalTripCost, val checkinDate: String, val checkoutDate: String,
    val destinationCityCode: String, val destinationCountryCode: String,
    val destinationTravelPort: String, val hotelName: String,
    val destinationCityId: String = "" // Default to empty string
)
