/*
 * Groups one hotel segment's check-in and checkout dates, nightly rate, hotel name and
 * destination; every field is nullable and mutable.
 */
package com.welderel.tripapproval.detail.model.processapprovedtripresponse

import androidx.annotation.Keep

@Keep
data class HotelSegmentDetail(
    var instantPurchase: Boolean?,
    var checkinDate: String?,
    var checkoutDate: String?,
    var averageNightlyRate: AverageNightlyRate?,
    var destinationCountryCode: String?,
    var hotelName: String?,
    var destinationTravelPort: String?,
    var destination: HotelDestination?
)
