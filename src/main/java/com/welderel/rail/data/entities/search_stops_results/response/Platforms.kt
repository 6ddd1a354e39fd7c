/*
 * Groups the origin and destination direction details, each possibly null.
 */
package com.welderel.rail.data.entities.search_stops_results.response

import androidx.annotation.Keep

@Keep
data class Platforms(
    val destination: DirectionDetails? = null,
    val origin: DirectionDetails? = null
)
