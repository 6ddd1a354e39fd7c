/*
 * Names one exact seat by its coach, seat number and selection id.
 */
package com.welderel.rail.data.entities.booking.request

import androidx.annotation.Keep

@Keep
data class SelectedSeatLocation(
        val coachNumber: String,
        val seatNumber: String,
        val seatSelectionId: String,
)
