/*
 * Groups carriage layouts, each of which holds decks of placed layout items.
 */
package com.welderel.rail.data.entities.seat_selection.respone

import androidx.annotation.Keep

@Keep
data class CarriageGroup(
    val carriageLayouts : List<CarriageLayout>
)
