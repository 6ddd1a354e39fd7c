/*
 * Pairs an arrive/depart option's text with its DepartFormatValue and optional index.
 */
package com.welderel.rail.ui.views.rail_time_picker

data class ArriveDepart(
    val text: String,
    val value: DepartFormatValue,
    val index: Int?
)
