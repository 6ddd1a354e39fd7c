/*
 * Gathers one Leg's carriage groups, passengers and price points keyed by passengerId, with train
 * model, transport type and total carriage count.
 */
package com.welderel.rail.data.entities.seat_selection.respone

import androidx.annotation.Keep
import com.welderel.rail.data.entities.search_results.response.Leg
import com.welderel.rail.data.entities.search_results.response.Meta
import com.welderel.rail.data.entities.seat_preferences.response.Passenger

@Keep
data class SeatMap(
    val carriageGroups: List<CarriageGroup>,
    val leg: Leg,
    val meta: Meta,
    val model: String,
    val passengerPricePoints: List<PassengerPricePoint>,
    val passengers: List<Passenger>,
    val totalCarriages: Int,
    val transportType: String
)
