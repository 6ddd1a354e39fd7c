/*
 * Pairs one item id with the fare ids chosen for it.
 */
package com.welderel.rail.data.entities.seat_preferences.request

import androidx.annotation.Keep

@Keep
data class ItineraryRequest(
    val itemId: String,
    val faresIds: List<String>,
)
