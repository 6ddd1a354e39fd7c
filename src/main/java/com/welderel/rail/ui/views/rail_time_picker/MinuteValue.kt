/*
 * Minute entry with text, value, index and an IntRange; toString prefixes it with Minute.
 */
package com.welderel.rail.ui.views.rail_time_picker

data class MinuteValue(
    val text: String,
    val value: Int,
    val index: Int,
    val range: IntRange
) {
    override fun toString(): String = "Minute(text=$text, value=$value, index=$index, range=$range)"
}
