/*
 * Holds the two card lists of one response, each empty by default.
 */
package com.welderel.rail.data.entities.rail_card.response

import androidx.annotation.Keep

@Keep
data class RailCardResponse(
    val trainlineCards: List<RailCardItem> = listOf(),
    val travelerSavedCards: List<RailCardItem> = listOf(),
) {
}
