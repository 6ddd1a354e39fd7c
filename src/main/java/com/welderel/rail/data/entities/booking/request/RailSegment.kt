/*
 * Ties an itinerary id and meta URL to reservation options, delivery choices and optional seat
 * group selections.
 */
package com.welderel.rail.data.entities.booking.request

import androidx.annotation.Keep

@Keep
data class RailSegment(
    val deliverySelectionList: List<DeliverySelection>,
    val itineraryId: String,
    val itineraryMetaUrl: String,
    val reservationOptions: ReservationOptions,
    val seatGroupSelectionList: List<SeatGroupSelection>? = null,
)
