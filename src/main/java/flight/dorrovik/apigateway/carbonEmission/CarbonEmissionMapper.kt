/*
 * Builds a carbon-emission request from a flight search response, and reads per-flight carbon
 * results back out of the matching response. buildCarbonRequest walks each search route and its
 * flights in order. It keeps only segments of type "flight" and copies their fields into request
 * Segments, grouped under a Flight carrying the search flight id. findCarbonInfo picks the
 * response route by direction and looks the flight up by that same id. The top-level extension
 * forwards to it so a nullable response can be queried directly.
 */
package flight.dorrovik.apigateway.carbonEmission

import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.date.DateFormatPattern
import flight.dorrovik.apigateway.DorroVikFlight
import flight.dorrovik.apigateway.DorroVikFlightSegment
import flight.dorrovik.apigateway.DorroVikSearchResponse
import flight.dorrovik.apigateway.ExtTravelerInfo
import flight.dorrovik.apigateway.TravelerInfoHelper
import flight.dorrovik.pojo.FlightRequest
import java.text.SimpleDateFormat

abstract class CarbonEmissionMapper {
    companion object{
        @JvmStatic
        fun buildCarbonRequest(
            airSearchResponse: DorroVikSearchResponse,
            flightRequest: FlightRequest
        ): AirCarbonEmissionRequest {
            // travelerInfo is filled in place by TravelerInfoHelper. routes starts as an empty
            // list because the later safe-call add would silently skip a null list.
            val airCarbonEmissionRequest = AirCarbonEmissionRequest().apply {
                travelerInfo = ExtTravelerInfo().apply {
                    TravelerInfoHelper.fillTravelerInfo(this)
                }
                cabinClass = flightRequest.cabin
                routes = ArrayList()
            }
            airSearchResponse.routes.forEach {
                val route = Route(it.origin, it.destination).apply {
                    // Set to an empty list for the same reason, so each flight added below is
                    // kept.
                    flights = ArrayList()
                }
                // Each search flight becomes one request Flight, whose departure dates are
                // formatted with the ISO date-time-minutes pattern.
                it.flights.forEach { flight ->
                    val segments = flight.segments
                    // only real flight legs are sent for the emission lookup
                    val mapSegments = segments.filter { it.type=="flight" }.map {
                        // The cast assumes every segment of type "flight" is an
                        // DorroVikFlightSegment.
                        Segment(
                            (it as DorroVikFlightSegment).operatingAirlineCode,
                            it.classOfService,
                            DateUtils.formatWith(it.departureDate, SimpleDateFormat(DateFormatPattern.ISO_DATE_TIME_MINUTES.pattern)),
                            it.destination,
                            Equipment(it.equipment.name,it.equipment.type),
                            it.flightNumber,
                            it.origin,
                            it.type,
                            it.operatingAirlineName
                        )
                    }
                    val requestFlight = Flight(
                        flight.flightId,
                        mapSegments
                    )
                    route.flights?.add(requestFlight)
                }
                airCarbonEmissionRequest.routes?.add(route)
            }
            return airCarbonEmissionRequest
        }

        @JvmStatic
        fun findCarbonInfo(airCarbonEmissionResponse: AirCarbonEmissionResponse?,isOutbound:Boolean, flight: DorroVikFlight?):CarbonInfo?{
            // Response routes are matched by position: index 0 for outbound, index 1 otherwise. A
            // null response, route list, route or map, or a flight id missing from the map, yields
            // null.
            val result = if(isOutbound){
                airCarbonEmissionResponse?.routes?.get(0)?.flightsMap?.get(flight?.flightId)
            }else{
                airCarbonEmissionResponse?.routes?.get(1)?.flightsMap?.get(flight?.flightId)
            }
            return result
        }
    }
}

fun AirCarbonEmissionResponse?.findCarbonInfo(isOutbound: Boolean, flight: DorroVikFlight?): CarbonInfo? =
    CarbonEmissionMapper.findCarbonInfo(this, isOutbound, flight)
