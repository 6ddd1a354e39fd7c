/*
 * Entry with mutable before, after and leg-stop strings, assignable after it is built.
 */
package com.welderel.rail.ui.screens.rail_stops.ui_state

data class ShowAllStations(
    val id: String = "",
    val withLine: Boolean = true,
    var before: String? = null,
    var after: String? = null,
    var originLegStop: String? = "",
    var destinationLegStop: String? = "",
) : StopState()
