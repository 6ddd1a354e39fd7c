/*
 * The work run on an executor for one request: a blocking token check for the URL, merging of auth
 * headers, a synchronous call through HttpClientHelper.execute3, and return of the Response, or
 * null on failure.
 */
package com.utils.common.utils.download.happydownload.impl.ok;

import com.utils.common.RequestHelper;
import com.utils.common.utils.download.happydownload.base.HappyDownloadRequest;
import com.utils.common.utils.download.happydownload.execution.PrioritizedTask;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;

import okhttp3.Response;

public class OkRequestTask extends PrioritizedTask
{
    public final static String LOG_TAG = "com.utils.common.utils.download.happydownload.impl.ok.d";

    protected OkRequestTask(HappyDownloadRequest request) {super(request);}

    @Override
    public Object call()
    {
        Response response = null;

        // Runs first and blocks this worker thread; the auth headers for the URL are read only
        // after it returns.
        MainVariantProvider.getMainVariant().performTokenCheckBlocked(request.getUrl());

        request.formParams(RequestHelper.getAuthHeaders(request.getUrl()));

        if(AppLog.isLoggingEnabled())
        {
            AppLog.debug(LOG_TAG, "url: " + request.getUrl());
            AppLog.debug(LOG_TAG, "headers: " + request.getHeaders());
        }

        // The cast requires every request that reaches this task to be a HappyOkRequest.
        response = HttpClientHelper.execute3((HappyOkRequest) request);

        if(response != null && AppLog.isLoggingEnabled())
            AppLog.debug(LOG_TAG, "got the response from: " + request.getUrl());

        return response;
    }
}
