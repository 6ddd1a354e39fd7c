/*
 * Carries an itinerary id, the seat preferences for it and a boolean switcher flag.
 */
package com.welderel.rail.data.entities.seat_preferences.request

import androidx.annotation.Keep

@Keep
data class UpdateSeatPreferencesRequest(
    var itineraryId: String = "",
    var preferences: SeatPreferencesRequestInfo,
    var switcher: Boolean = false,
)
