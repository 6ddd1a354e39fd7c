/*
 * Holds one leg returned by a stop search, with every field nullable and defaulting to null so
 * that a partial payload still builds an instance. The carrierString property turns the raw
 * carrier into display text.
 */
package com.welderel.rail.data.entities.search_stops_results.response

import androidx.annotation.Keep

@Keep
data class SearchStopsResponseItem(
    val arriveAt: String? = null,
    val carrier: String? = null,
    val departAt: String? = null,
    val distanceInKm: Int? = null,
    val duration: String? = null,
    val legDestination: String? = null,
    val legOrigin: String? = null,
    val isReplacementService: Boolean? = null,
    val platforms: Platforms? = null,
    val realTime: ItemRealTime? = null,
    val stations: List<Station>? = null,
    val stationsAfter: List<Station>? = null,
    val stationsBefore: List<Station>? = null,
    val trainNumber: String? = null,
    val transportMode: String? = null,
    val transportDesignation: String? = null
){
    // Empty when the carrier is missing or reported as unknown
    val carrierString
        get() = carrier?.lowercase()?.let { carrier ->
            when {
                // The match runs on a lowercased copy, so "UNKNOWN" and "Carrier unknown" both
                // give "", while any other carrier keeps its original casing.
                carrier.contains("unknown") -> ""
                else -> this.carrier
            }
        } ?: ""


}
