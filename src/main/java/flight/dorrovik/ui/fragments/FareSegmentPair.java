/*
 * Pairs one fare with its segment list so both travel as a single object; the public fields are
 * set by the constructor and can be reassigned later.
 */
package flight.dorrovik.ui.fragments;

import flight.dorrovik.apigateway.DorroVikSearchResponseParser;
import flight.dorrovik.apigateway.budget.DorroVikFlightFare;

/**
 * Container class for managing Pairs of fares and their segments.
 */
public class FareSegmentPair {
    public DorroVikFlightFare fare;
    public DorroVikSearchResponseParser.DorroVikSegmentsList segmentsList;

    public FareSegmentPair(DorroVikFlightFare fare, DorroVikSearchResponseParser.DorroVikSegmentsList segmentsList){
        this.fare = fare;
        this.segmentsList = segmentsList;
    }
}
