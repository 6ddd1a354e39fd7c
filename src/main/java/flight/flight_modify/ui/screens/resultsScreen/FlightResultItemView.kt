/*
 * Holds the display values for one flight row in the results, alongside the flight they were built
 * from.
 */
package flight.flight_modify.ui.screens.resultsScreen

import androidx.annotation.Keep
import flight.dorrovik.apigateway.DorroVikFlight

@Keep
data class FlightResultItemView(
    var dorroVikFlight: DorroVikFlight,
    var urlAirline: String? = null,
    var imageVector: Int,
    var name: String,
    var rightTitle: String,
    var rightSubtitle: String,
    var redAlert: String? = null,
    var rightBottomDetails: String,
    var price: Int
)
