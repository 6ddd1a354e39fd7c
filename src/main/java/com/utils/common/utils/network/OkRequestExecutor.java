/*
 * Adapts the RequestExecutor contract to an OkBodyRequest. execute copies the fields of a
 * RequestParams into the request builder, then registers a listener that forwards each outcome to
 * the caller's ResponseCallback. Successes pass the received object through unchanged. Errors are
 * wrapped in a RequestError built from the throwable, the library error and the request
 * description.
 */
package com.utils.common.utils.network;

import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class OkRequestExecutor implements RequestExecutor {
    @Override
    public void execute(final Class type, RequestParams params, final ResponseCallback callback) {
        final OkBodyRequest request = (OkBodyRequest) new OkBodyRequest()
                .setUrl(params.url)
                .method(params.method)
                .formParams(params.headers)
                .body(params.body)
                .configure(true, null,null,null)
                .build();

        // The type argument is handed to setJsonCallback together with the listener; the raw
        // ResponseBody given on error is not passed on to the caller.
        request.setJsonCallback(new ObjectCallback() {
            @Override
            public void onObject(Object object) {
                callback.onSuccess(object);
            }

            @Override
            public void onError(Throwable throwable, HappyBaseError happyDLError, String requestDescription, ResponseBody responseBody) {
                RequestError error = new RequestError(throwable, happyDLError, requestDescription);
                callback.onFailure(error);
            }
        }, type);
    }

    /**
     * Plain holder with public mutable fields; the constructor stores its arguments as given.
     */
    public static class RequestParams {
        public String url;
        public HappyDownloadHelper.RequestMethod method;
        public HashMap headers;
        public Object body;

        public RequestParams(String url, HappyDownloadHelper.RequestMethod method, HashMap headers, Object body) {
            this.url = url;
            this.method = method;
            this.headers = headers;
            this.body = body;
        }
    }
}
