/*
 * Holds the same thirteen nullable, mutable properties as Destination, but in a different
 * constructor order.
 */
package com.welderel.tripapproval.detail.model.processapprovedtripresponse

import androidx.annotation.Keep

/**
 * Because the order differs, positional arguments and destructuring do not line up with
 * Destination's.
 */
@Keep
data class HotelDestination(var cityId: String?, var metropolitan: String?, var latitude: Double?,
                            var longitude: Double?, var timezone: String?, var country: String?,
                            var state: String?, var code: String?, var countryCode: String?,
                            var stateCode: String?, var allAirports: Boolean?, var city: String?,
                            var name: String?)
