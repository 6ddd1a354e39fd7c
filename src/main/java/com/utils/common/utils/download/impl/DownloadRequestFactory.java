/*
 * Static helpers that build a RequestConfig from a RequestSpec and a ResponseParser. Every spec
 * passes through create, which first wraps it in a DelegatingHandler. The URL helpers use a
 * UrlOnlyHandler, optionally with one header set through a HeaderListener. The JSON helpers
 * serialize the data with Gson into a JsonPostHandler and attach the caller's configurer combined
 * with a NoOpListener.
 */
package com.utils.common.utils.download.impl;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestConfigurer;
import com.utils.common.utils.download.RequestSpec;
import com.utils.common.utils.download.ResponseParser;
import com.utils.common.utils.log.AppLog;

import java.io.UnsupportedEncodingException;

public abstract class DownloadRequestFactory {

    public static RequestConfig create(RequestSpec request, ResponseParser parser) {
        RequestSpec wrapper = new DelegatingHandler(request);
        return new RequestConfig(wrapper, parser);
    }

    public static RequestConfig forUrl(String url, ResponseParser parser) {
        UrlOnlyHandler urlOnlyHandler = new UrlOnlyHandler(url);
        RequestConfig rd = create(urlOnlyHandler, parser);
        return rd;
    }

    public static RequestConfig forUrlWithHeaders(String url, ResponseParser parser, String headerKey, String headerValue) {
        UrlOnlyHandler urlOnlyHandler = new UrlOnlyHandler(url);
        // Method 2 is HeaderListener's set mode, so this header replaces any earlier value of the
        // same name instead of adding another.
        urlOnlyHandler.setListener(new HeaderListener(headerKey, headerValue, 2));
        RequestConfig rd = create(urlOnlyHandler, parser);
        return rd;
    }


    public static RequestConfig forJsonPost(String url, Object data, ResponseParser parser, RequestConfigurer configurer) throws UnsupportedEncodingException {
        // Uses a default Gson, which escapes HTML characters such as < and > in strings.
        return forJsonPostWith(url, data, parser, configurer, new Gson());
    }

    public static RequestConfig forJsonPostWith(String url, Object data, ResponseParser parser, RequestConfigurer configureMethod, Gson gson) {
        // A null data gives the payload text null, so a body is still created.
        String payload = gson.toJson(data);
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("payload", payload);
        }
        JsonPostHandler jsonPostHandler = new JsonPostHandler(url, payload);
        // Without a configurer, only the no-op listener is attached. With one, a CompositeListener
        // calls the caller's configurer first and then the no-op.
        RequestConfigurer possibleConfigurators = new NoOpListener();
        if (configureMethod != null) {
            CompositeListener listener = new CompositeListener();
            listener.add(configureMethod);
            listener.add(possibleConfigurators);
            possibleConfigurators = listener;
        }

        jsonPostHandler.setListener(possibleConfigurators);
        return create(jsonPostHandler, parser);
    }

}
