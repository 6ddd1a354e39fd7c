/*
 * Fetches city suggestions from a location service for the caching search source. createDownload
 * hands a StreamBodyHandler bound to this object to the request, so the response stream comes back
 * into parse. parse reads the whole body as UTF-8 JSON and maps it to Location objects, which
 * become CityRecords. The list that parse returns is the only result, because the download
 * callbacks do nothing.
 */
package com.welderel.json;

import com.galletix.schemas.CityRecord;
import com.galletix.schemas.itinerary.Location;
import com.google.gson.Gson;
import com.utils.common.app.controllers.json_adapter.CachingSearchSource;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * City autocomplete source: the location service answers a query with a JSON array of cities,
 * each of which becomes a CityRecord.
 */
public class CityListAdapter extends CachingSearchSource {

    public CityListAdapter(String url) {
        super(url);
    }

    @Override
    protected RequestDownload.RequestTask createDownload(String url, String word) {
        RequestConfig config = DownloadRequestFactory.forUrl(url, new StreamBodyHandler(this));
        // This object is both the body handler's target and the task's callback, so parse receives
        // the stream and the no-op callbacks receive the events.
        return new RequestDownload.RequestTask(config, this);
    }

    @Override
    public List parse(DownloadFuture request, ResponseInfo response, InputStream in) throws IOException {
        // The whole body is read into memory, then the stream is closed quietly before parsing, so
        // a JSON error cannot leave it open.
        StringBuilder body = DataStreams.readTextStream(in, "UTF8");
        DataStreams.closeQuietly(in);
        Location[] locations = new Gson().fromJson(body.toString(), Location[].class);
        List cities = new ArrayList();
        // Gson returns null for an empty body, so both an empty body and "[]" give an empty list.
        if (locations != null) {
            for (Location location : locations) {
                CityRecord city = new CityRecord(location);
                // The country name is copied explicitly after the constructor.
                city.mCountryName = location.getCountryName();
                cities.add(city);
            }
        }
        return cities;
    }

    /**
     * Does nothing: results reach the search source only through parse's return, and errors are
     * not reported from here.
     */
    @Override
    public void onStart(DownloadFuture request) {
    }

    @Override
    public void onSuccess(DownloadFuture request, Object data) {
    }

    @Override
    public void onError(DownloadFuture request, Throwable error, int errorCode, DownloadCallbackErrors.DownloadError downloadError) {
    }

    @Override
    public void onFinish(DownloadFuture request) {
    }
}
