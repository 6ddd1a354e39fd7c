/*
 * Immutable car segment record carrying city, country and travel port codes for both pickup and
 * drop-off.
 */
package com.welderel.tripapproval.flag

import androidx.annotation.Keep
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarType

/**
 * Every field defaults to an empty string or null, so partial data still builds.
 */
@Keep
data class CarSegmentWithPorts(
    val carType: CarType? = null,
    val pickupDate: String = "",
    val dropOffDate: String = "",
    val pickupCityCode: String = "",
    val pickupCountryCode: String = "",
    val pickupTravelPort: String = "",
    val dropOffCityCode: String = "",
    val dropOffCountryCode: String = "",
    val dropOffTravelPort: String = "",
)
