package com.welderel.rail.ui.views.rail_time_picker

/**
 * Three display strings used by the time picker.
 */
data class TimePickerData (
    val title: String,
    val subTitle: String,
    val exSubTitle: String
)
