/*
 * Optional seat preference ids; each non-null one except facilities adds a label in
 * SeatGroupSelection.
 */
package com.welderel.rail.data.entities.booking.request

import androidx.annotation.Keep

@Keep
data class SelectedSeatPreference(
    val carriageTypeId: String?,
    val deckId: String?,
    val directionId: String?,
    val facilitiesIdList: List<String>?,
    val positionId: String?,
    val seatTypeId: String?
)
