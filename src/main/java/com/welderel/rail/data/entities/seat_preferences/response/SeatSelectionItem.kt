/*
 * Holds one seat preference section: its offered options, the chosen option or options, and an
 * optional carriage and seat.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

@Keep
data class SeatSelectionItem(
    val sectionId: String? = null,
    val selected: SeatSelection?,
    val title: String = "",
    val options: List<SeatSelection>,
    val selectedList: List<SeatSelection> = listOf(),
    val carriage: String? = null,
    val seat: String? = null
)
