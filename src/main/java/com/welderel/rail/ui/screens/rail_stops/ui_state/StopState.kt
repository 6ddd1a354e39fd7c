/*
 * Sealed base, so a when over stop entries can be exhaustive.
 */
package com.welderel.rail.ui.screens.rail_stops.ui_state

sealed class StopState
