/*
 * Holds a booking result; only locatorCode and ticketAsset are required, and every other field
 * defaults to null.
 */
package com.welderel.rail.data.entities.booking.response

import androidx.annotation.Keep

@Keep
data class RailBookingResponse(
    val locatorCode: String,
    val ticketAsset: TicketAsset,
    val journeys: List<Journey>? = null,
    val inventoryReference: String? = null,
    val supportLinks: SupportLinks? = null
)
