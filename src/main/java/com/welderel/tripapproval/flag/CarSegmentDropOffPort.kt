/*
 * Mutable holder for a car segment's pick-up and drop-off dates and codes plus a drop-off travel
 * port; defaults allow a no-argument instance.
 */
package com.welderel.tripapproval.flag

import androidx.annotation.Keep
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarType

@Keep
data class CarSegmentDropOffPort (
    val carType: CarType? = null,
    var pickupDate: String = "",
    var dropOffDate: String = "",
    var pickupCityCode: String = "",
    var pickupCountryCode: String = "",
    var dropOffCityCode: String = "",
    var dropOffCountryCode: String = "",
    var dropOffTravelPort: String = ""
    )
