/*
 * Pre-search settings: a unit display name, rental duration limits in minutes and months, and two
 * vendor lists.
 */
package com.welderel.car.model.presearch

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class PreSearchResponse(

    val unitDisplayName: String,
    val minRentalDurationMinutes: Int,
    val maxRentalDurationMonths: Int,
    val freqFlyerVendors: ArrayList<MembershipVendor>,
    val carRentalVendors: ArrayList<MembershipVendor>
)
