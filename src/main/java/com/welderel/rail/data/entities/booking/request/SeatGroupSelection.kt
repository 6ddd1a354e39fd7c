/*
 * Pairs a chosen seat group with an optional seat preference and an exact seat, and names which of
 * these parts were set as labels.
 */
package com.welderel.rail.data.entities.booking.request

import androidx.annotation.Keep

@Keep
data class SeatGroupSelection(
    val selectedGroupId: String,
    val selectedSeatPreference: SelectedSeatPreference? = null,
    val selectedSeatLocation: SelectedSeatLocation? = null
) {

    /**
     * Each non-null field adds one label in check order, so a preference with only deckId and
     * positionId gives [Deck, Position]; facilities add none.
     */
    fun valuesForMixpanel():List<String>{
        val values = arrayListOf<String>()
        selectedSeatPreference?.apply {
            carriageTypeId?.let { values.add("Zone") }
            deckId?.let { values.add("Deck") }
            seatTypeId?.let { values.add("Seat type") }
            positionId?.let { values.add("Position") }
            facilitiesIdList?.let { facilities ->
                // Facilities are not reported
            }
            directionId?.let { values.add("Direction") }
        }
        selectedSeatLocation?.let { values.add("Seat location") }

        return values
    }
}
