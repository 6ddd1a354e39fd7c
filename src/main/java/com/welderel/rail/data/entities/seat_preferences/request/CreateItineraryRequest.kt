/*
 * Bundles an outward journey, an optional inward journey and optional traveler details into one
 * request.
 */
package com.welderel.rail.data.entities.seat_preferences.request

import androidx.annotation.Keep
import com.welderel.rail.data.entities.profile.TravelerInfo

@Keep
data class CreateItineraryRequest(
    val outwardJourney: ItineraryRequest,
    val inwardJourney: ItineraryRequest?,
    val travelerInfo: TravelerInfo? = null
)
