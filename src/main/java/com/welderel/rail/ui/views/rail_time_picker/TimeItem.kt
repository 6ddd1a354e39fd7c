/*
 * Picker entries that each carry a LocalTime and a list index. The hour and minute variants differ
 * only in their type and in their toString prefix, so a when over TimeItem can tell them apart.
 */
package com.welderel.rail.ui.views.rail_time_picker

import java.time.LocalTime

sealed class TimeItem (open val localTime: LocalTime, open val index: Int)
{
    data class HourTimeItem (
        override val localTime: LocalTime,
        override val index: Int) : TimeItem(localTime, index) {
        override fun toString(): String = "Hour(localTime=$localTime, index=$index)"
    }

    data class MinuteTimeItem (
        override val localTime: LocalTime,
        override val index: Int) : TimeItem(localTime, index) {
        override fun toString(): String = "Minute(localTime=$localTime, index=$index)"
    }
}
