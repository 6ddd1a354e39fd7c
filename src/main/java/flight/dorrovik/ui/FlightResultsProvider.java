/*
 * Contract between the flight results UI and the object holding the current search. It exposes the
 * search response, the chosen package wrapper and its flights, a fare map, and display text for
 * flights and segment airlines. applySelectedFlight takes a chosen fare code and fare, together
 * with a flight range, a pruning fare map and a list of flights to render.
 */
package flight.dorrovik.ui;

import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.DorroVikSearchResponse;
import flight.dorrovik.apigateway.budget.DorroVikFlightFare;

import java.util.ArrayList;
import java.util.HashMap;

public interface FlightResultsProvider {

    void applySelectedFlight(String fareCode, DorroVikFlightPackageWrapper wrapper, DorroVikFlightFare selectedFare, int[] flightRange, HashMap pruningFareMap, ArrayList renderFlights);

    DorroVikFlightPackageWrapper getPackageWrapper();

    ArrayList getPackageFlights(DorroVikFlightPackageWrapper wrapper);

    HashMap getFareMap();

    DorroVikSearchResponse getSearchResponse();

    String getFlightDescription(DorroVikFlight flight);

    String getSegmentAirline(DorroVikFlightSegment segment);
}
