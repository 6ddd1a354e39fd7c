/*
 * Pairs live and planned times to expose a formatted time only when they differ.
 */
package com.welderel.rail.data.entities.search_stops_results.response

import androidx.annotation.Keep
import com.welderel.rail.ui.views.formatTime

@Keep
data class ScheduleTime(
    val realTime: RealTime? = null,
    val schedule: Schedule? = null
){
    fun getDelayedTime(): String?{
        val realTime = realTime?.time
        val scheduledTime = schedule?.time
        // Raw strings are compared, so equal values or a missing time yield null.
        return if(realTime != null && scheduledTime != null && realTime != scheduledTime) formatTime(realTime) else null

    }
}
