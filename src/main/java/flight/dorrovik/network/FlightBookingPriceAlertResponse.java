package flight.dorrovik.network;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.download.LoadedInRuntime;

import flight.dorrovik.pojo.FlightBookingPriceAlertPredictedChange;
import flight.dorrovik.pojo.WeeklyChangePriceAlert;

import java.util.List;

/**
 * Holds a price alert reply: one predicted change and a list of weekly changes;
 * getPricePredictChange returns the predictedChange field as it is.
 */
public class FlightBookingPriceAlertResponse extends BaseJsonResponse implements LoadedInRuntime {

    public FlightBookingPriceAlertPredictedChange predictedChange;
    public List<WeeklyChangePriceAlert> weeklyChange;

    public FlightBookingPriceAlertPredictedChange getPricePredictChange() {
        return predictedChange;
    }

}
