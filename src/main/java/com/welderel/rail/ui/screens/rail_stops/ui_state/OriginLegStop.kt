/*
 * Leg-origin entry with an id, display strings and a nullable delayed time.
 */
package com.welderel.rail.ui.screens.rail_stops.ui_state

data class OriginLegStop(val id: String, val time:String, val name :String, val platform :String, val status : String, val delayedTime:String?):StopState()
