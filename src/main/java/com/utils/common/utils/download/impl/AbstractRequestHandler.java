/*
 * Base for RequestSpec implementations. It holds a required URL string and an optional
 * RequestConfigurer, and forwards both configure phases to that configurer when one is set.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.download.RequestConfigurer;
import com.utils.common.utils.download.RequestSettings;
import com.utils.common.utils.download.RequestSpec;

public abstract class AbstractRequestHandler implements RequestSpec {

    private final String url;

    /**
     * Can be replaced after construction via setListener. null means both configure calls do
     * nothing.
     */
    private RequestConfigurer listener;

    public AbstractRequestHandler(String url) {
        this(url, null);
    }

    public AbstractRequestHandler(String url, RequestConfigurer listener) {
        // Rejects null at construction, so subclasses can rely on url being set.
        if (url == null) {
            throw new IllegalArgumentException("null url not allowed");
        }
        this.url = url;
        this.listener = listener;
    }

    public void setListener(RequestConfigurer listener) {
        this.listener = listener;
    }

    @Override
    public void configure(RequestSettings settings) {
        // Read into a local once, so the null check and the call always see the same object even
        // if setListener runs concurrently.
        RequestConfigurer l = this.listener;
        if (l != null) {
            l.configure(settings);
        }
    }

    @Override
    public void configureFinal(RequestSettings settings) {
        RequestConfigurer l = this.listener;
        if (l != null) {
            l.configureFinal(settings);
        }
    }

    @Override
    public String getMethod() {
        return url;
    }
}
