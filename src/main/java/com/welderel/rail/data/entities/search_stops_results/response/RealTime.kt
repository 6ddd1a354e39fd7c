/*
 * Live status for a stop: arrival and departure flags, platform, status, time and type, all
 * optional.
 */
package com.welderel.rail.data.entities.search_stops_results.response

import androidx.annotation.Keep

@Keep
data class RealTime(
    val hasArrived: Boolean? = null,
    val hasDeparted: Boolean? = null,
    val platform: String? = null,
    val status: String? = null,
    val time: String? = null,
    val type: String? = null
)
