/*
 * Transport-mode entry that reports whether its time text is a nonzero duration.
 */
package com.welderel.rail.ui.screens.rail_stops.ui_state

import androidx.annotation.DrawableRes

data class ModeStop(
    val time: String,
    @DrawableRes val icon: Int,
    val to: String,
    val carrier: String,
    val transportDesignation: String?,
    val timetableId: String?
) : StopState() {

    fun hasDuration(): Boolean {
        val timeLowerCase = time.lowercase()
        // Lowercasing means "0M" also returns false, while "5m" returns true.
        return (timeLowerCase != "0m" && timeLowerCase != "0s")
    }
}
