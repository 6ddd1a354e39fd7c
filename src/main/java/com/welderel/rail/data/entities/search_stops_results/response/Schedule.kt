/*
 * Planned platform and time, both required, unlike the live data.
 */
package com.welderel.rail.data.entities.search_stops_results.response

import androidx.annotation.Keep

@Keep
data class Schedule(
    val platform: String,
    val time: String
)
