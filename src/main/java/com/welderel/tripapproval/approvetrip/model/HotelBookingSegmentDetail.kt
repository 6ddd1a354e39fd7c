/*
 * Holds one hotel booking's stay details as immutable values; the dates stay unparsed strings, and
 * only destination may be null.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class HotelBookingSegmentDetail(
    val averageNightlyRate: AverageNightlyRate,
    val checkinDate: String,
    val checkoutDate: String,
    val destination: Destination?,
    val destinationCityCode: String,
    val destinationCountryCode: String,
    val destinationTravelPort: String,
    val hotelName: String
): LoadedInRuntime
