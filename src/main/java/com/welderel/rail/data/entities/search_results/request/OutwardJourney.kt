/*
 * Outward leg of a search, with four required string fields for route, time and type.
 */
package com.welderel.rail.data.entities.search_results.request

import androidx.annotation.Keep

@Keep
data class OutwardJourney(

    val destination: String,

    val origin: String,

    val searchDateTime: String,

    val type: String
)
