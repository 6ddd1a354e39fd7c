/*
 * Request spec with no body, whose configure steps come from the optional listener held by the
 * base class.
 */
package com.utils.common.utils.download.impl;

import okhttp3.RequestBody;

public class UrlOnlyHandler extends AbstractRequestHandler {


    public UrlOnlyHandler(String url) {
        super(url);
    }


    @Override
    public String getUrl() {
        return null;
    }


    @Override
    public RequestBody getBody() {
        return null;
    }
}
