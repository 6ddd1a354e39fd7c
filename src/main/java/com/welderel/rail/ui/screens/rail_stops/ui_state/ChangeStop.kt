/*
 * Change-point entry holding a name and two nullable numeric times.
 */
package com.welderel.rail.ui.screens.rail_stops.ui_state

data class ChangeStop (val name : String, val timeMin:Long?, val delayedTimeMin:Long?):StopState()
