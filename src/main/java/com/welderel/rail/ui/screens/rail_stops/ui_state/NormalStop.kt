/*
 * Plain stop entry: display strings plus a nullable delayed time.
 */
package com.welderel.rail.ui.screens.rail_stops.ui_state

data class NormalStop(val time:String,val name :String, val platform :String, val status : String,val delayedTime:String?): StopState()
