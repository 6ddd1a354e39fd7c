/*
 * Hour entry with text, value and index; toString prefixes it with Hour.
 */
package com.welderel.rail.ui.views.rail_time_picker

data class HourValue(
    val text: String,
    val value: Int,
    val index: Int
) {
    override fun toString(): String = "Hour(text=$text, value=$value, index=$index)"
}
