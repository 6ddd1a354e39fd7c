/*
 * Nullable duration statistics; DorroVikSearchResponse reads maxFlightDuration and treats null as
 * 0.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikSearchResultStatistics implements LoadedInRuntime {

    public Integer maxFlightDuration;
    public Integer maxFlightDurationSingleLeg;
}
