/*
 * One item on a deck grid, placed by row and column, sized by width and length, with type and
 * availability.
 */
package com.welderel.rail.data.entities.seat_selection.respone

import androidx.annotation.Keep

@Keep
data class CarriageLayoutItem(
    val availability: String ,
    val availablePassengerPricePoints: List<String> ,
    val column: Int ,
    val direction: Int  ,
    val id: String  ,
    val layoutItemType: LayoutItemType  ,
    val length: Int  ,
    val position: String ,
    val row: Int ,
    val width: Int
)
