/*
 * Pairs a flight picked from the results with its nullable price and flags for new and exchange
 * availability.
 */
package flight.flight_modify.ui.screens.resultsScreen

import flight.dorrovik.apigateway.DorroVikFlight
import flight.dorrovik.apigateway.DorroVikPrice

/**
 * Price and isExchangeAvailable are mutable yet included in data-class equality, so changing them
 * changes equals and hashCode.
 */
data class ChosenFlight(
    val dorroVikFlight: DorroVikFlight,
    val isNew: Boolean = true,
    var price: DorroVikPrice?,
    var isExchangeAvailable: Boolean = true,
)
