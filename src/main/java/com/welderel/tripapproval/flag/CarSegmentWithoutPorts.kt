/*
 * Car segment record with dates and city and country codes for pickup and drop-off, but no travel
 * ports.
 */
package com.welderel.tripapproval.flag

import androidx.annotation.Keep
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarType

/**
 * Fields are mutable, and each defaults to empty or null.
 */
@Keep
data class CarSegmentWithoutPorts(
    val carType: CarType? = null,
    var pickupDate: String = "",
    var dropOffDate: String = "",
    var pickupCityCode: String = "",
    var pickupCountryCode: String = "",
    var dropOffCityCode: String = "",
    var dropOffCountryCode: String = "",
)
