/*
 * Nested stop group with mutable isOpen and isBefore flags, both initially false.
 */
package com.welderel.rail.ui.screens.rail_stops.ui_state

data class ExpandedStopBeforeAfter(
    val id: String = "",
    val stops: List<StopState>,
    var isOpen: Boolean = false,
    var isBefore: Boolean = false
) : StopState()
