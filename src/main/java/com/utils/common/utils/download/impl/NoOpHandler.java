/*
 * Placeholder that fills the RequestSpec, ResponseParser and RequestListener roles at once. Every
 * getter and parse returns null, and every configure step and callback does nothing.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.InputStreamSource;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.RequestSettings;
import com.utils.common.utils.download.RequestSpec;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.ResponseParser;

import okhttp3.RequestBody;

public final class NoOpHandler implements RequestSpec, ResponseParser, RequestListener {


    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void configure(RequestSettings requestSettings) {
    }

    @Override
    public RequestBody getBody() {
        return null;
    }

    /**
     * Never reads the stream source, so the response content is left unconsumed and the result is
     * always null.
     */
    @Override
    public Object parse(DownloadFuture downloadFuture, ResponseInfo responseInfo, InputStreamSource streamSource) {
        return null;
    }

    @Override
    public void configureFinal(RequestSettings requestSettings) {
    }

    @Override
    public void onStart(DownloadFuture request) {
    }

    @Override
    public void onFinish(DownloadFuture request) {
    }

    @Override
    public void onSuccess(DownloadFuture request, Object result) {
    }

    /**
     * The error, status code and error kind are all discarded.
     */
    @Override
    public void onError(DownloadFuture request, Throwable error, int statusCode, DownloadCallbackErrors.DownloadError errorCode) {
    }

    @Override
    public String getMethod() {
        return null;
    }
}
