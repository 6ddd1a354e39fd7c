/*
 * Inward leg of a search: origin, destination, date-time string and type, all required.
 */
package com.welderel.rail.data.entities.search_results.request

import androidx.annotation.Keep

@Keep
data class InwardJourney(

    val destination: String,

    val origin: String,

    val searchDateTime: String,

    val type: String
)
