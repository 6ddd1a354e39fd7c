/*
 * Bundles a rail booking: the segment, extras, passengers and travelers are required, while
 * remarks, client, traveler info and vendors default to null.
 */
package com.welderel.rail.data.entities.booking.request

import androidx.annotation.Keep
import com.welderel.rail.data.entities.profile.TravelerInfo
import com.welderel.rail.data.entities.seat_preferences.response.Passenger

/**
 * carriers has no default, so every caller must pass it, even as null.
 */
@Keep
data class RailBookingRequest(
    val cdrList: List<Cdr>? = null,
    val client: Client? = null,
    val railSegment: RailSegment,
    val extraList: List<Extra>,
    val passengers: List<Passenger>,
    val travelerList: List<Traveler>,
    val travelerInfo: TravelerInfo? = null,
    val vendors: List<String>? = null,
    val carriers: List<String>?,
)
