/*
 * Holds one station call on a leg, with optional arrival and departure times.
 */
package com.welderel.rail.data.entities.search_stops_results.response

import androidx.annotation.Keep

@Keep
data class Station(
    val arrival: ScheduleTime? = null,
    val callingType: String? = null,
    val departure: ScheduleTime? = null,
    val location: String? = null
){
    /**
     * A missing arrival or departure counts as no delay, so only a non-null delayed time on either
     * side returns true.
     */
    fun hasDelay(): Boolean =
        arrival?.getDelayedTime() != null || departure?.getDelayedTime() != null
}
