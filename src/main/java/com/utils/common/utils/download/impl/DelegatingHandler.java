/*
 * Wraps another RequestSpec and passes every call straight through, returning its results
 * unchanged.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.download.RequestSettings;
import com.utils.common.utils.download.RequestSpec;

import okhttp3.RequestBody;

public class DelegatingHandler implements RequestSpec {
    private final RequestSpec wrapped;

    public DelegatingHandler(RequestSpec wrappedHandler) {
        // Null is rejected here, so the forwarding methods never need a check.
        if(wrappedHandler == null) {
            throw new IllegalArgumentException("null wrappedHandler not allowed");
        }
        this.wrapped = wrappedHandler;
    }

    @Override
    public String getUrl() {
        return this.wrapped.getUrl();
    }

    @Override
    public void configure(RequestSettings requestSettings) {
        this.wrapped.configure(requestSettings);
    }

    @Override
    public RequestBody getBody() {
        return this.wrapped.getBody();
    }

    @Override
    public void configureFinal(RequestSettings requestSettings) {
        this.wrapped.configureFinal(requestSettings);
    }

    @Override
    public String getMethod() {
        return this.wrapped.getMethod();
    }
}
