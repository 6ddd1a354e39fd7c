/*
 * Holds one destination's place data in thirteen nullable, mutable properties.
 */
package com.welderel.tripapproval.detail.model.processapprovedtripresponse

import androidx.annotation.Keep

@Keep
data class Destination(var cityId: String?, var metropolitan: String?, var latitude: Double?,
                       var longitude: Double?, var timezone: String?, var country: String?,
                       var code: String?, var countryCode: String?, var city: String?,
                       var allAirports: Boolean?, var stateCode: String?, var name: String?,
                       var state: String?)
