/*
 * Describes one carriage: its decks, layout type, name, order and available seat count.
 */
package com.welderel.rail.data.entities.seat_selection.respone

import androidx.annotation.Keep

@Keep
data class CarriageLayout(
    val decks: List<Deck> ,
    val layoutType: String  ,
    val name : String  ,
    val order: Int ,
    val totalAvailableSeats: Int
)
