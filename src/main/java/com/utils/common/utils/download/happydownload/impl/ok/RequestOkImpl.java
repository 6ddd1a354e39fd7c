package com.utils.common.utils.download.happydownload.impl.ok;

import android.content.Context;
import android.os.Handler;

import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;

import java.util.HashMap;

/**
 * An OkBodyRequest that names, for its callers, the type of its body (B) and of its result (R).
 * The chained setters return this type, so a chain ends on a RequestOkImpl.
 */
public class RequestOkImpl<B, R> extends OkBodyRequest
{
    @Override
    public RequestOkImpl<B, R> setUrl(String url) {
        super.setUrl(url);
        return this;
    }

    @Override
    public RequestOkImpl<B, R> method(HappyDownloadHelper.RequestMethod method) {
        super.method(method);
        return this;
    }

    @Override
    public RequestOkImpl<B, R> body(Object body) {
        super.body(body);
        return this;
    }

    @Override
    public RequestOkImpl<B, R> headers(HashMap map) {
        super.headers(map);
        return this;
    }

    @Override
    public RequestOkImpl<B, R> formParams(HashMap params) {
        super.formParams(params);
        return this;
    }

    @Override
    public RequestOkImpl<B, R> configure(boolean central, Context context, Handler listener, DownloadCallbackErrors.Callback callback) {
        super.configure(central, context, listener, callback);
        return this;
    }

    @Override
    public RequestOkImpl<B, R> retry(boolean cacheEnabled) {
        super.retry(cacheEnabled);
        return this;
    }

    @Override
    public RequestOkImpl<B, R> build() {
        super.build();
        return this;
    }
}
