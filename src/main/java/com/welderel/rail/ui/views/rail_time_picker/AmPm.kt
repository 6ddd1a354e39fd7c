/*
 * Pairs an AM/PM option's text with its AmPmValue and optional index.
 */
package com.welderel.rail.ui.views.rail_time_picker

data class AmPm(
    val text: String,
    val value: AmPmValue,
    val index: Int?
)
