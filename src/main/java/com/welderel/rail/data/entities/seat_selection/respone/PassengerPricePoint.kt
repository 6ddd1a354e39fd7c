/*
 * Links one passenger, by passengerId, to a Price and a change flag.
 */
package com.welderel.rail.data.entities.seat_selection.respone

import androidx.annotation.Keep

@Keep
data class PassengerPricePoint(
    val id: String,
    val passengerId: String,
    val price: Price,
    val priceSubjectToChange: Boolean
)
