/*
 * One carriage deck: a rows by columns grid of layout items, with order and available seat count.
 */
package com.welderel.rail.data.entities.seat_selection.respone

import androidx.annotation.Keep

@Keep
data class Deck(
    val carriageLayoutItems : List<CarriageLayoutItem> ,
    val columns: Int ,
    val name : String ,
    val order: Int ,
    val rows: Int ,
    val totalAvailableSeats: Int
)
