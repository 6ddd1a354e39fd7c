package com.welderel.json;

import com.galletix.schemas.CityRecord;
import com.google.gson.Gson;
import com.utils.common.app.controllers.json_adapter.CachingSearchSource;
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
import java.util.Arrays;
import java.util.List;

/**
 * City autocomplete source: GETs the location URL with the limit and query appended and reads the
 * JSON array of cities into CityRecord rows.
 */
public class CityListAdapter extends CachingSearchSource {

    public CityListAdapter(String url) {
        super(url);
    }

    @Override
    protected Download2.RequestTask createDownload(String url, String word) {
        RequestConfig config = DownloadRequestFactory.forUrlWithHeaders(url, new StreamBodyHandler(this), "", "");
        config.setAcceptAllStatuses(true);
        return new Download2.RequestTask(config, this);
    }

    @Override
    public List parse(DownloadFuture future, ResponseInfo response, InputStream stream) throws IOException {
        StringBuilder text = DataStreams.readTextStream(stream, "UTF8");
        DataStreams.closeQuietly(stream);
        CityRecord[] cities = new Gson().fromJson(text.toString(), CityRecord[].class);
        List result = cities == null ? new ArrayList() : new ArrayList(Arrays.asList(cities));
        return result.size() > pageLimit ? result.subList(0, pageLimit) : result;
    }

    @Override
    public void onSuccess(DownloadFuture future, Object data) {
    }

    @Override
    public void onError(DownloadFuture future, Throwable t, int code, DownloadCallbackErrors.DownloadError error) {
    }

    @Override
    public void onStart(DownloadFuture future) {
    }

    @Override
    public void onFinish(DownloadFuture future) {
    }
}
