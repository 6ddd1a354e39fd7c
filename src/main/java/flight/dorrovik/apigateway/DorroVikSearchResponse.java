/*
 * Deserialized result of a flight search, extending BaseJsonResponse. It holds routes, bundles,
 * policies, airline and airport lookups and statistics. It also caches, on first request, a
 * maximum flight duration taken from searchResultStatistic.
 */
package flight.dorrovik.apigateway;

import com.google.gson.annotations.SerializedName;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.download.LoadedInRuntime;

import flight.dorrovik.apigateway.airhub.BrandFeatureDesc;
import flight.dorrovik.apigateway.airhub.Gds;
import flight.dorrovik.pojo.DorroVikBaggagePolicy;

import java.util.ArrayList;
import java.util.HashMap;

public class DorroVikSearchResponse extends BaseJsonResponse implements LoadedInRuntime {
    public String conversationId;
    public Gds gds;

    public DorroVikSearchContext searchContext;
    public ArrayList<DorroVikBaggagePolicy> baggagePolicies;
    public ArrayList<DorroVikPolicy> policies;

    public String sortingType;

    public ArrayList<DorroVikRoute> routes;
    public ArrayList<DorroVikBundle> bundles;

    /**
     * Defaults to -1 through the field initializer when nothing assigns it.
     */
    public int partialExchangeJourneyIndex = -1;
    public ArrayList<Boolean> journeysOpenForExchange = new ArrayList<>();

    public String lowestFareCarrierCode;

    public int hoursTolerance;
    public HashMap<String, DorroVikAirline> airlines;
    public HashMap<String, DorroVikAirport> airports;

    public Double lowestFare;

    /**
     * Maps the JSON key x-wm-flowid, which cannot be a Java field name, onto flowId.
     */
    @SerializedName("x-wm-flowid")
    public String flowId;

    public DorroVikSearchResultPersonalizationStatistics personalizationStatistic;

    public DorroVikSearchResultStatistics searchResultStatistic;


    // time stamp at which the search results were received
    public transient long resultsReceivedTimeStamp;

    /**
     * -1 means not computed yet; getMaxFlightDuration replaces it on the first call.
     */
    private int generatedMaxFlightDuration = -1;

    public int getMaxFlightDuration() {
        // The first call caches 0, or the statistic's value when both searchResultStatistic and
        // its maxFlightDuration are set. For example, with no statistic the result is 0, and it
        // stays 0 even if searchResultStatistic is assigned later. If the statistic holds -1, the
        // check repeats on every call.
        if (generatedMaxFlightDuration == -1) {
            generatedMaxFlightDuration = 0;

            if (searchResultStatistic != null && searchResultStatistic.maxFlightDuration != null) {
                generatedMaxFlightDuration = searchResultStatistic.maxFlightDuration;
            }
        }

        return generatedMaxFlightDuration;
    }

    public HashMap<Integer, BrandFeatureDesc> fareBrandIdsMap;
}
