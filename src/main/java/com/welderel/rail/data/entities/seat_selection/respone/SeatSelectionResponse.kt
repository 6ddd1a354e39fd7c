/*
 * Top-level reply for one itineraryId, carrying Meta and a list of SeatMap entries.
 */
package com.welderel.rail.data.entities.seat_selection.respone

import androidx.annotation.Keep
import com.welderel.rail.data.entities.search_results.response.Meta

@Keep
data class SeatSelectionResponse(
    val itineraryId: String,
    val meta: Meta,
    val seatMaps: List<SeatMap>
)
