/*
 * Receives a fetched URL or a RequestError; SsoUrlFetcher leaves the other null.
 */
package com.galletix.model.provider;

public interface UrlResultCallback {
    void onUrlResult(String url, com.utils.common.utils.network.RequestError error);
}
