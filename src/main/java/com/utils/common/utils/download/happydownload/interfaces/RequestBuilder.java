/*
 * Fluent builder contract for a HappyDownloadRequest. Each setter returns a RequestBuilder so
 * calls can be chained, and build() produces the request. It covers the request method, headers,
 * named parameters, form parameters, a body, caching, retry and a timeout, plus separate Pair2
 * arrays for interceptors and network interceptors. configure takes an Android Context, a Handler
 * and an error listener.
 */
package com.utils.common.utils.download.happydownload.interfaces;

import android.content.Context;
import android.os.Handler;

import com.utils.common.utils.Pair2;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.base.HappyDownloadRequest;

import java.util.HashMap;

public interface RequestBuilder {
    HappyDownloadRequest build();

    RequestBuilder method(HappyDownloadHelper.RequestMethod method);

    RequestBuilder headers(HashMap headers);

    RequestBuilder parameter(String name, String value);

    RequestBuilder configure(boolean enabled, Context context, Handler handler, DownloadCallbackErrors.Callback listener);

    RequestBuilder formParams(HashMap params);

    RequestBuilder body(Object body);

    RequestBuilder cache(boolean cache);

    RequestBuilder reset();

    RequestBuilder retry(boolean retry);

    RequestBuilder setInterceptors(Pair2[] interceptors);

    RequestBuilder setNetworkInterceptors(Pair2[] interceptors);

    RequestBuilder setTimeout(long timeout);
}
