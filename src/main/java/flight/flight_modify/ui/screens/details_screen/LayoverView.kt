/*
 * Layover row: formatted stop duration plus an optional change note.
 */
package flight.flight_modify.ui.screens.details_screen

data class LayoverView(
    val text1: String,
    val text2: String?
)
