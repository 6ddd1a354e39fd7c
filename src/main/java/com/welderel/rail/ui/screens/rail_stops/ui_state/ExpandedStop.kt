/*
 * Groups nested stop entries; the mutable isOpen flag starts closed.
 */
package com.welderel.rail.ui.screens.rail_stops.ui_state

data class ExpandedStop(val stops: List<StopState>,var isOpen : Boolean = false): StopState()
