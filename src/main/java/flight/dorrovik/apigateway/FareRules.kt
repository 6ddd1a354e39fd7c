/*
 * Fare rules for one flight: its airports, dates and times as strings, flight number, marketing
 * airline and rule list.
 */
package flight.dorrovik.apigateway

import androidx.annotation.Keep

@Keep
data class FareRules(
    val arrivalDate: String,
    val arrivalTime: String,
    val departureDate: String,
    val departureTime: String,
    val flightNumber: String,
    val fromAirportCode: String,
    val marketingAirlineCode: String,
    val rules: List<Rule>,
    val toAirportCode: String
)
