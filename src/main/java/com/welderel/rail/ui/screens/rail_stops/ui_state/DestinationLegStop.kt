/*
 * Leg-destination entry: display strings, a DotType dot style and a nullable delayed time.
 */
package com.welderel.rail.ui.screens.rail_stops.ui_state

import com.welderel.rail.ui.screens.rail_stops.DotType

data class DestinationLegStop (val id : String, val time:String, val name :String, val platform :String, val status : String, val dotType:DotType, val delayedTime:String? ): StopState()
