/*
 * Request spec that carries a fixed RequestBody, either built from a JSON string typed
 * application/json or supplied ready-made.
 */
package com.utils.common.utils.download.impl;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonPostHandler extends AbstractRequestHandler {
    private final RequestBody body;

    public JsonPostHandler(String url, String data) {
        this(url, toRequestBody(data));
    }

    public JsonPostHandler(String url, RequestBody data) {
        super(url);
        this.body = data;
    }

    private static RequestBody toRequestBody(String data) {
        // A null string gives a null body rather than an empty one.
        if(data == null) {
            return null;
        } else {
            // No charset parameter is given, so OkHttp's String-based create encodes as UTF-8 and
            // sends application/json; charset=utf-8.
            MediaType mediaType = MediaType.parse("application/json");
            return RequestBody.create(mediaType, data);
        }
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public RequestBody getBody() {
        return this.body;
    }
}
