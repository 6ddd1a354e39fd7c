/*
 * Holds the fare rules and fare basis code of a fare rules reply, alongside what BaseJsonResponse
 * supplies.
 */
package flight.dorrovik.network;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.download.LoadedInRuntime;

import flight.dorrovik.pojo.FareRule;

import java.util.List;

public class FlightBookingFareRulesResponse extends BaseJsonResponse implements LoadedInRuntime {

    public List<FareRule> fareRules;
    public String fareBasisCode;

}
