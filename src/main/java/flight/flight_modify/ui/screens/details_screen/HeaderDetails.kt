package flight.flight_modify.ui.screens.details_screen

/**
 * The three summary lines over the flight details: date, duration and stops.
 */
data class HeaderDetails(val line1: String, val line2: String, val line3: String)
