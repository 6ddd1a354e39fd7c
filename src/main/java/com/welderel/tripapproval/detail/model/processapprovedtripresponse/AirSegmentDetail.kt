/*
 * Describes one flight entry's origin, destination, travel date, class, ports, city and country
 * codes and instant-purchase flag; every field is nullable.
 */
package com.welderel.tripapproval.detail.model.processapprovedtripresponse

import androidx.annotation.Keep

@Keep
data class AirSegmentDetail(
    var instantPurchase: Boolean?,
    var destinationTravelPort: String?,
    var travelClass: String?,
    var originCountryCode: String?,
    var destinationCountryCode: String?,
    var travelDate: String?,
    var originCityCode: String?,
    var destinationCityCode: String?,
    var destination: Destination?,
    var origin: Origin?,
    var originTravelPort: String?
)
