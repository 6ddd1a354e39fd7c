/*
 * Four nullable traveler identifier strings; TravelerInfo exposes travelerGuid as travellerGuid.
 */
package com.welderel.rail.data.entities.profile

import androidx.annotation.Keep

@Keep
data class TravelerGuids(
    val subGuid: String? = null,
    val topGuid: String? = null,
    val travelerGuid: String? = null,
    val travelerTypeGuid: String? = null
)
