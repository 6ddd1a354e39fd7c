/*
 * A picker hour entry with shown text, numeric value and position.
 */
package com.welderel.rail.ui.views.rail_time_picker

data class AmPmHour(
    val text: String,
    val value: Int,
    val index: Int
)
