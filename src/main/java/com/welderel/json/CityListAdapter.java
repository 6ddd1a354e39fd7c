package com.welderel.json;

import com.galletix.schemas.CityRecord;
import com.galletix.schemas.itinerary.Location;
import com.google.gson.Gson;
import com.utils.common.app.controllers.json_adapter.CachingSearchSource;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.Download2;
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
 * City autocomplete source: asks the location service for the cities matching the typed text and
 * hands them on as CityRecord items, each built from its location.
 */
public class CityListAdapter extends CachingSearchSource {

    public CityListAdapter(String url) {
        super(url);
    }

    @Override
    protected Download2.RequestTask createDownload(String url, String word) {
        RequestConfig requestConfig = DownloadRequestFactory.forUrlWithHeaders(url, new StreamBodyHandler(this), "", "");
        requestConfig.setAcceptAllStatuses(true);
        return new Download2.RequestTask(requestConfig, this);
    }

    @Override
    public List parse(DownloadFuture request, ResponseInfo response, InputStream in) throws IOException {
        StringBuilder sb = DataStreams.readTextStream(in, "UTF8");
        DataStreams.closeQuietly(in);
        JsonLocation[] locations = new Gson().fromJson(sb.toString(), JsonLocation[].class);
        List<CityRecord> cities = new ArrayList<>();
        if (locations != null) {
            for (JsonLocation location : locations) {
                cities.add(new CityRecord(new Location(location)));
            }
        }
        return cities;
    }

    @Override
    public void onSuccess(DownloadFuture request, Object response) {
    }

    @Override
    public void onError(DownloadFuture request, Throwable error, int statusCode, DownloadCallbackErrors.DownloadError downloadError) {
    }

    @Override
    public void onStart(DownloadFuture request) {
    }

    @Override
    public void onFinish(DownloadFuture request) {
    }
}
