/*
 * Car segment record with pickup and drop-off dates and codes, carrying a travel port for pickup
 * only.
 */
package com.welderel.tripapproval.flag

import androidx.annotation.Keep
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarType

/**
 * Fields are mutable and default to empty strings or a null car type.
 */
@Keep
data class CarSegmentPickUpPort(
    val carType: CarType? = null,
    var pickupDate: String = "",
    var dropOffDate: String = "",
    var pickupCityCode: String = "",
    var pickupCountryCode: String = "",
    var pickupTravelPort: String = "",
    var dropOffCityCode: String = "",
    var dropOffCountryCode: String = "",
)
