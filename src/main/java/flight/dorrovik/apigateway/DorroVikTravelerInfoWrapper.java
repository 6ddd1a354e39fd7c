/*
 * Traveler data for a reservation request: account id, user GUID, external traveler info and
 * TravelerGuids, each bound to a fixed JSON key; accountId is an Integer, so it can be null.
 */
package flight.dorrovik.apigateway;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.telnetia.model.TravelerGuids;

public class DorroVikTravelerInfoWrapper implements LoadedInRuntime {

    @SerializedName("accountId")
    public Integer accountId;
    @SerializedName("userGuid")
    public String userGuid;

    @SerializedName("extTravelerInfo")
    public ExtTravelerInfo extTravelerInfo;
    @SerializedName("travelerGuids")
    public TravelerGuids travelerGuids;
}
