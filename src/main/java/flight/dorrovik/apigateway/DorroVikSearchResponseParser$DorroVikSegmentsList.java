package flight.dorrovik.apigateway;

import java.util.ArrayList;

/**
 * List of flight segments returned by the custom segment deserializer.
 */

public final class DorroVikSearchResponseParser$DorroVikSegmentsList<DorroVikBaseFlightSegment> extends ArrayList<flight.dorrovik.apigateway.DorroVikBaseFlightSegment> {
}
