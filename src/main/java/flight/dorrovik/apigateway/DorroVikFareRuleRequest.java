/*
 * Request body for fare rules: the traveler, one flight segment, and a map from string keys to
 * class-of-service entries.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.HashMap;

public class DorroVikFareRuleRequest
        implements LoadedInRuntime
{
    public ExtTravelerInfo travelerInfo;
    public HashMap<String, DorroVikClassOfService> segmentRelatedInfoMap;
    public DorroVikFlightSegment segment;
}
