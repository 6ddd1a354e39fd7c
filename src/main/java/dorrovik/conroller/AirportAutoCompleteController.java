/*
 * Builds airport autocomplete requests from typed text and turns each JSON reply into a flat,
 * capped list of airport entries. buildUrl puts the base URL, the API key, the server
 * environment's airports query path and the encoded text together. createDownload wraps that URL
 * in a request task whose stream body handler is bound to this object. parse reads the JSON with
 * Gson, puts each city's airports right after the city entry, and cuts the list to pageLimit.
 * onSuccess passes the list on to onAirportsLoaded, whose body is empty in this class.
 */
package dorrovik.conroller;

import dorrovik.pojo.AirportAutoCompleteResponse;
import dorrovik.pojo.AirportPlaces;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.controllers.json_adapter.CachingSearchSource;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.utils.common.utils.log.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AirportAutoCompleteController extends CachingSearchSource {

    /**
     * Inserted as its own path segment into every URL built by buildUrl.
     */
    final protected String apiKey;

    public AirportAutoCompleteController(String airlineBookingApiUrl, String apiKey) {
        super(airlineBookingApiUrl);
        // The key is checked once here, because buildUrl never checks it; a null or empty key
        // would leave an empty segment between the base URL and the query path.
        if (TextUtils.isEmpty(apiKey)) {
            throw new InvalidParameterException();
        }
        this.apiKey = apiKey;
    }

    // Each "all airports" city entry is followed by its own airports, marked as child airports.
    private List expandCityAirports(List airportsList) {
        // Example: [City X (all airports, children A and B), C] becomes [City X, A, B, C]. The
        // child objects themselves are changed in place by setIsChildAirport.
        List modifiedList = new LinkedList();

        for (Iterator iterator = airportsList.iterator(); iterator.hasNext(); ) {
            AirportPlaces airports = (AirportPlaces) iterator.next();
            modifiedList.add(airports);
            if (airports.isAllAirports()) {
                List cityAirportsList = airports.getCityAirportsList();
                // A city entry with no child list is still added, just without any airports after
                // it.
                if (cityAirportsList != null) {
                    for (Iterator cityAirportIterator = cityAirportsList.iterator(); cityAirportIterator.hasNext(); ) {
                        AirportPlaces cityAirport = (AirportPlaces) cityAirportIterator.next();
                        cityAirport.setIsChildAirport(true);
                        modifiedList.add(cityAirport);
                    }
                }
            }
        }

        return modifiedList;
    }

    @Override
    public void onError(DownloadFuture request, Throwable error, int statusCode, DownloadCallbackErrors.DownloadError downloadError) {
    }

    @Override
    public void onSuccess(DownloadFuture request, Object response) {
        // The response object is cast to the List that parse returned.
        onAirportsLoaded(request, (List) response);
    }

    @Override
    public void onStart(DownloadFuture request) {
    }

    @Override
    public void onFinish(DownloadFuture request) {
    }

    @Override
    protected RequestDownload.RequestTask createDownload(String url, String queryText) {
        RequestConfig requestConfig = DownloadRequestFactory.forUrlWithHeaders(url, new StreamBodyHandler(this), "", "");
        requestConfig.setAcceptAllStatuses(true);
        return new RequestDownload.RequestTask(requestConfig, this);
    }

    @Override
    protected String buildUrl(String queryText) {
        try {
            // Spaces and non-ASCII characters are escaped for the URL, so "new york" becomes
            // "new+york". If the encoding call fails, the raw text is used.
            queryText = URLEncoder.encode(queryText, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.error(this.getClass().getSimpleName(), e.toString());
        }

        // Gives baseUrl, then "/", then the API key, then the environment's airports query path,
        // then the encoded text.
        return baseUrl + "/" + apiKey + ServerEnvironments.getInstance().getAirportsQueryPath() + queryText;
    }

    public void onAirportsLoaded(DownloadFuture request, List airportsList) {

    }

    @Override
    public List parse(DownloadFuture request, ResponseInfo response, InputStream in) throws IOException {
        // The whole body is read as UTF-8 text and the stream is closed before JSON parsing
        // starts.
        StringBuilder sb = DataStreams.readTextStream(in, "UTF8");
        DataStreams.closeQuietly(in);

        AirportAutoCompleteResponse airportAutoCompleteResponse = new Gson().fromJson(sb.toString(), AirportAutoCompleteResponse.class);
        List parsedAirports = airportAutoCompleteResponse.getAirports();
        // A reply without an airports array is treated as an empty list.
        List airportsList = expandCityAirports(parsedAirports != null ? parsedAirports : new LinkedList());

        // The cap is applied after expansion, so child airports count toward it. With pageLimit 5
        // and two cities with three airports each, the list [C1,a,b,c,C2,d,e,f] is cut to
        // [C1,a,b,c,C2], and C2 is kept without its airports.
        if (airportsList.size() > pageLimit) {
            airportsList = airportsList.subList(0, pageLimit);
        }

        return airportsList;
    }
}
